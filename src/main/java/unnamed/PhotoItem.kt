package unnamed

/** A photo of a grid: its file path (the album calls it mPhotoUri) and whether it is selected. */
class PhotoItem(var path: String? = null) {
    /**
     * A null path reads as an empty string, so mPhotoUri is never null.
     */
    val mPhotoUri: String
        get() = path.orEmpty()

    var isSelected = false
}
