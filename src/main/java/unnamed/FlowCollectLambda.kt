/*
 * Flow helpers: one emits the emitter's result for the input, the other emits a WrappedException
 * built by the handler's factory instead of the error.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.transformImageLoading(emitter: ImageLoadingCoroutine, input: Any?) {
    val transformed = emitter(input)
    emit(transformed)
}

suspend fun FlowCollector<Any?>.recoverFromError(handler: ErrorFactory, error: Throwable) {
    val errorResult = WrappedException(handler.factory.create(null), null, null)
    error.message
    emit(errorResult)
}
