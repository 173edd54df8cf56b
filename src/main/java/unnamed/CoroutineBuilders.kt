package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** kotlinx.coroutines' launch, as called with its default-argument mask. */
object CoroutineBuilders {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> kotlin.Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
