package globe.tiny.planet.globalphoto.tinyplanet.model

data class Language(
    val strLanguage: String,
    val strCountryCode: String
)
