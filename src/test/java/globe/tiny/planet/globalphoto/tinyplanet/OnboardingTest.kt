package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.BillingClientLifecycle

/** The first run's splash, language list, photo permission and intro pages; later starts. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private lateinit var started: ActivityController<ActivityMain>
    private val activity get() = started.get()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    @Before
    fun reset() {
        // Clears the billing singleton so each test connects afresh.
        BillingClientLifecycle.instance = null
    }

    private fun nav() = Host.screen(activity)!!.findNavController()
    private fun at() = nav().currentDestination!!.id
    private fun view(id: Int): View = Host.screen(activity)!!.requireView().requireViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun click(id: Int) {
        assertTrue(view(id).performClick())
        Host.idle(100)
    }

    /** Starts the app and plays the splash out (ads fail to load here, so its fallbacks lead on). */
    private fun start() {
        started = Host.launch()
        assertEquals(R.id.fragment_splash, at())
        // Up to 60 × 250 ms = 15 s of app time for the splash to move on; the last 300 ms lets the
        // next screen settle.
        repeat(60) { if (at() == R.id.fragment_splash) Host.idle(250) }
        Host.idle(300)
    }

    /** The language list as a new user sees it: continue does nothing until a row is picked. */
    private fun pickLanguage(row: Int) {
        assertEquals(R.id.fragment_language, at())
        val list = view(R.id.rcv_language) as RecyclerView
        // The list offers 11 languages.
        assertEquals(11, list.adapter!!.itemCount)
        // Continue with no row picked stays put and writes neither key.
        click(R.id.tv_continue)
        assertEquals(R.id.fragment_language, at())
        assertFalse(prefs.contains("select_language") || prefs.contains("country_code"))
        // Without a measure and layout the list binds no rows, and
        // findViewHolderForAdapterPosition returns null. 4000 px tall holds all 11 rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertTrue(list.findViewHolderForAdapterPosition(row)!!.itemView.performClick())
        Host.idle(100)
        click(R.id.tv_continue)
        assertTrue(prefs.getBoolean("select_language", false))
        assertEquals(R.id.fragment_permission, at())
        // Arrived from onboarding, the permission screen gets true; arrived from home, it gets
        // false.
        assertTrue(Host.screen(activity)!!.requireArguments().getBoolean("isFromOnboarding"))
    }

    /** Intro 1 (which stamps k_o_i_t) and intro 2 by their continue buttons, on to intro 3. */
    private fun introsOneAndTwo(adSlot: Int) {
        assertEquals(R.id.fragment_intro1, at())
        // Intro 1 has stamped k_o_i_t, the time the remote window counts from.
        assertTrue(prefs.getLong("k_o_i_t", 0) > 0)
        assertEquals(app.getString(R.string.welcome_first), text(R.id.tv_title))
        assertEquals(adSlot, view(R.id.rl_ads_container).visibility)
        click(R.id.btn_continue)
        assertEquals(R.id.fragment_intro2, at())
        assertEquals(adSlot, view(R.id.rl_ads_container).visibility)
        click(R.id.btn_continue)
        assertEquals(R.id.fragment_intro3, at())
    }

    @Test
    fun firstRunRejectingPhotosEndsAtTheStorePopupThenHomeAndTheNextStartGoesHome() {
        start()
        pickLanguage(3)
        // Row 3 stores "vi"; row 0 stores "en".
        assertEquals("vi", prefs.getString("country_code", null))
        click(R.id.tv_reject)
        // Online, intros 1 and 2 keep their ad slots.
        introsOneAndTwo(View.VISIBLE)
        // Intro 3 asks for its native ad on its first layout only: a later layout leaves the failed (hidden) slot alone.
        val frame = view(R.id.fl_gg_native_ads)
        assertEquals(View.GONE, frame.visibility)
        // A new size forces another layout pass, which must not ask for the ad again.
        frame.layout(0, 0, frame.width + 10, frame.height + 10)
        assertEquals(View.GONE, frame.visibility)
        // Intro 3 moves on by itself after 1.8 s; ads are not removed, so to the store popup.
        Host.idle(1500)
        assertEquals(R.id.fragment_intro3, at())
        Host.idle(500)
        assertEquals(R.id.fragment_store_popup, at())
        assertEquals("intro", Host.screen(activity)!!.requireArguments().getString("ifrom"))
        // The popup's close leads home, with the onboarding gone from the back stack.
        click(R.id.close_button)
        assertEquals(R.id.fragment_create_new, at())
        // No back-stack entry is left behind home.
        assertNull(nav().previousBackStackEntry)
        started.pause().stop().destroy()

        // A later start within the remote window (n_h_s_i = 24 hours from intro 1) goes straight
        // home; once it has passed, the splash shows the language list again.
        val introOne = prefs.getLong("k_o_i_t", 0)
        // 23 hours ago is inside the 24 hours.
        prefs.edit().putLong("k_o_i_t", introOne - 23 * 3600_000L).commit()
        start()
        assertEquals(R.id.fragment_create_new, at())
        started.pause().stop().destroy()
        // 25 hours ago is past them.
        prefs.edit().putLong("k_o_i_t", introOne - 25 * 3600_000L).commit()
        start()
        assertEquals(R.id.fragment_language, at())
    }

    @Test
    fun allowingPhotosAsksTheSystemThenIntro3sContinueOpensThePopup() {
        // Offline (both connectivity checks false), intros 1 and 2 drop their ad slots.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start()
        pickLanguage(0)
        assertEquals("en", prefs.getString("country_code", null))
        click(R.id.tv_allow)
        // The screen waits for the system's answer; granted or not, it goes on.
        assertEquals(R.id.fragment_permission, at())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.READ_MEDIA_IMAGES"), request.requestedPermissions.toList())
        // Robolectric gives no system answer, so the result is delivered by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.idle(100)
        introsOneAndTwo(View.GONE)
        // Intro 3's continue opens the popup at once; its timer then does nothing more.
        click(R.id.btn_continue)
        assertEquals(R.id.fragment_store_popup, at())
        // 2 s is past intro 3's 1.8 s timer, and the screen has not changed.
        Host.idle(2000)
        assertEquals(R.id.fragment_store_popup, at())
    }
}
