/*
 * Builds a result value chosen by mode, using fallbackCode unless the flag asks for a fresh code
 * from the runner's code source.
 */
package unnamed

class RetryFlowContinuation(
    private val mode: Int,
    private val runner: RequestRunner,
    private val fallbackCode: Int
) {
    suspend fun invoke(flag: Boolean): Any {
        var code = fallbackCode
        return when (mode) {
            0 -> {
                val result: RequestResult = try {
                    runner.performRequest(flag)
                } catch (e: Throwable) {
                    // In mode 0 a thrown error becomes a FailedResult, not a rethrow.
                    if (flag) {
                        code = runner.codeSource().nextCode()
                    }
                    FailedResult(code, e)
                }
                ResultWithFlag(result, flag)
            }
            else -> {
                val value = runner.fetchValue()
                if (flag) {
                    code = runner.codeSource().nextCode()
                }
                // A null value hashes to 0, so missing values still yield an entry.
                HashedEntry(value?.hashCode() ?: 0, code, value)
            }
        }
    }
}
