package unnamed

/** String concatenation for the Java callers. */
object StringUtils {
    /**
     * A null part concatenates as "null", e.g. join(null, "x") gives "nullx".
     */
    @JvmStatic
    fun join(first: String?, second: String?): String = first + second
}
