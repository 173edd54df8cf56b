package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for background work. */
object DispatcherProvider {
    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.IO
}
