package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/**
 * The host's part of a device that Robolectric leaves out (mounted storage, a GL texture limit for
 * the image cropper; the ANDROID_ID is ShadowDeviceSecure's), and the app's start as the launcher
 * does it.
 */
object Host {
    fun prepare() {
        // Storage reads as mounted, so the app can use its pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The cropper's texture limit is a private static field, set through reflection with a
        // null receiver.
        com.canhub.cropper.BitmapUtils::class.java.getDeclaredField("mMaxTextureSize")
            .apply { isAccessible = true }.setInt(null, 4096)
    }

    fun launch(): ActivityController<ActivityMain> {
        prepare()
        // setup() takes the activity through create, start and resume, the way the launcher starts
        // it.
        return Robolectric.buildActivity(ActivityMain::class.java).setup()
    }

    /** The app's preferences (one file, named after the package). */
    val prefs get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }

    /** A returning user's start (a language chosen, within the remote window): the splash goes straight home. */
    fun returningUser(): ActivityController<ActivityMain> {
        // commit() writes at once, so the splash reads both values; a timestamp of now lies inside
        // the remote window.
        prefs.edit().putBoolean("select_language", true).putLong("k_o_i_t", System.currentTimeMillis()).commit()
        // Three seconds lets the splash finish and reach home.
        return launch().also { idle(3000) }
    }

    /** Lets the main thread run for [millis] of the app's time. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The screen the nav host shows. */
    fun screen(activity: ActivityMain): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
}
