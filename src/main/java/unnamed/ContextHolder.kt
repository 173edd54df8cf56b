package unnamed

import android.content.Context

/** Holds the application context for code that has no other way to it. */
class ContextHolder(context: Context) {
    init {
        appContext = context.applicationContext
    }

    companion object {
        private lateinit var appContext: Context

        /**
         * This throws until some ContextHolder has been constructed. The latest construction
         * replaces the stored context.
         */
        @JvmStatic
        fun get(): Context = appContext
    }
}
