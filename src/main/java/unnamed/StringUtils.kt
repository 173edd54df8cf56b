package unnamed

/** String helpers of the Kotlin standard library, under the names the code uses. */
object StringUtils {
    @JvmStatic
    fun afterDelimiter(text: String, delimiter: String): String = text.substringAfter(delimiter)

    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    @JvmStatic
    fun join(first: String?, second: String?): String = first + second
}
