package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.startup.InitializationProvider
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import unnamed.BillingClientLifecycle

/**
 * Ads through the stand-ins, which never fill. The app's analytics (the stand-in logs
 * each event under "FirebaseAnalytics") tell which loads were asked for and failed.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var started: ActivityController<ActivityMain>
    private val activity get() = started.get()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    @Before
    fun reset() {
        // Clearing the logs leaves loads() only this test's events.
        ShadowLog.clear()
        // A new process has neither: the app-open manager and billing of the test before.
        ApplicationDelegate.appOpenManager = null
        BillingClientLifecycle.instance = null
    }

    /**
     * The !! fails the test when no destination is shown.
     */
    private fun at() = activity.navController.currentDestination!!.id
    private fun view(id: Int): View = Host.screen(activity)!!.requireView().requireViewById(id)
    private fun click(id: Int) {
        // performClick is false when the view has no click listener, so a view without one fails
        // here.
        assertTrue(view(id).performClick())
        Host.idle(100)
    }

    /** The ad formats whose loads were logged, with their outcome (0 failed, 1 loaded). */
    private fun loads() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("Logging event: ad_load ") }
        .map { Regex("ad_format=(\\w+)").find(it)!!.groupValues[1] + ":" + Regex("success=(\\d)").find(it)!!.groupValues[1] }

    /**
     * Starts a user who is past onboarding, so home must be the first screen.
     */
    private fun returningUser() {
        started = Host.returningUser()
        assertEquals(R.id.fragment_create_new, at())
    }

    @Test
    fun aNewUsersSplashLeavesOnItsCountdownOnceTheLoadsFailAndTheLanguageAdSlotHides() {
        started = Host.launch()
        // 1.9 s in, the 2 s countdown has not ended yet.
        Host.idle(1900)
        assertEquals(R.id.fragment_splash, at())
        // The countdown (2 s), well before the splash's 8 s fallback.
        Host.idle(200)
        assertEquals(R.id.fragment_language, at())
        // The set ignores order and repeats: it only needs each format to have failed at least
        // once and nothing to have loaded.
        assertEquals(setOf("AppOpen:0", "Interstitial:0", "Native:0"), loads().toSet())
        Host.idle(100)
        // The language screen hides the slot once its load has failed.
        assertEquals(View.GONE, view(R.id.fl_gg_native_ads).visibility)
    }

    @Test
    fun homeKeepsRoomForItsNativeAdWhichStaysEmptyAndTheAlbumsBannerHides() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        FakeMediaStore.install()
        returningUser()
        val frame = view(R.id.fl_gg_native_ads) as ViewGroup
        assertEquals(View.VISIBLE, view(R.id.rl_ads_container).visibility)
        // The guideline at 60 % keeps room for the ad while its frame stays hidden.
        assertEquals(0.6f, ((view(R.id.rl_space) as Guideline).layoutParams as ConstraintLayout.LayoutParams).guidePercent)
        assertEquals(View.GONE, frame.visibility)
        // No ad ever fills, so no view is added to the frame.
        assertEquals(0, frame.childCount)
        // Only the loads from here on count for the album's check below.
        ShadowLog.clear()
        click(R.id.tv_create_new)
        click(R.id.close_button)
        assertEquals(R.id.fragment_album, at())
        Host.idle(500)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.banner_parent)!!.visibility)
        // (The app-open ad retries its failed load meanwhile.)
        assertEquals(setOf("Banner:0", "Interstitial:0", "Reward:0"), loads().toSet() - "AppOpen:0")
    }

    /**
     * The app-open ad follows the process's return to the foreground (ProcessLifecycleOwner, started
     * by the androidx startup provider, which Android creates at the process's start and Robolectric
     * only on first use: the host's part).
     */
    @Test
    fun returningToTheAppTriesAnAppOpenAdAndStaysWhereItWas() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        returningUser()
        // The counter is read before leaving, so the check below only needs it to grow.
        val returns = prefs.getInt("k_o_p_a", 0)
        // Pause then stop sends the activity to the background, as Android does; start then resume
        // brings it back.
        started.pause().stop()
        Host.idle(1000)
        ShadowLog.clear()
        started.start().resume()
        Host.idle(100)
        assertTrue(prefs.getInt("k_o_p_a", 0) > returns)
        assertEquals(setOf("AppOpen:0"), loads().toSet())
        assertEquals(R.id.fragment_create_new, at())
        // No other activity is started, so the user stays on home.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
