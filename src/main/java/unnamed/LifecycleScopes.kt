package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The coroutine scope of a lifecycle owner (cancelled when it is destroyed). */
object LifecycleScopes {
    @JvmStatic
    fun lifecycleScopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}

/** The dispatcher for blocking work such as media queries. */
object BackgroundDispatcher {
    @JvmStatic
    val instance: CoroutineDispatcher
        get() = Dispatchers.IO
}

typealias CoroutineLauncher = CoroutineBuilders

typealias ListenerSupport = NavigationHelper
