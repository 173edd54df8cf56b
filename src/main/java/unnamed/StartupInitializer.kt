package unnamed

import android.content.Context
import com.google.firebase.FirebaseApp

/** Starts Firebase for the application. */
object StartupInitializer {
    @JvmStatic
    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
