/*
 * Runs a transform for each emitted value in its own child job, so that a newer value replaces the
 * work of the one before.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ScopedFlowCollector(
    private val scopeHolder: JobHolder,
    private val scope: CoroutineScope,
    private val shared: BufferedFlow,
    private val actual: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the newest value keeps running: stop the previous child first.
        scopeHolder.job?.apply {
            cancel(CancellationError("Child of the scoped flow was cancelled"))
            join()
        }

        scopeHolder.job = scope.launch {
            shared.transform(actual, value)
        }
    }
}
