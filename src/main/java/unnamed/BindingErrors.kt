package unnamed

/** The failure of a view binding whose required view is missing. */
object BindingErrors {
    /**
     * JvmStatic lets Java binding code call these as plain static methods.
     */
    @JvmStatic
    fun fail(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)
}
