package unnamed

/** An entry of the crop screen's ratio strip: its label, "W:H" ("0:0" is free) and the brand it suits, if any. */
class RatioItem(val name: String, val ratio: String, val brand: String?)
