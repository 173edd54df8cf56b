/*
 * Robolectric tests of the setting tab and the screens it opens. Each test first calls settings(),
 * which starts a returning user through Host, picks the setting item on the bottom bar, runs the
 * clock 300 ms and checks that the setting tab is shown. After that, view() and click() find ids
 * inside whichever fragment is shown at that moment. started() empties the shadow's queue of
 * started activities. The tests then check the navController's destination, the intents that were
 * started and the stored preferences.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.RatingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The setting tab's rows and the rating screen. The PRO banner → the store is StoreTest's. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Set only by settings(), so every test must call it first. Otherwise the activity getter
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var started: ActivityController<ActivityMain>
    private val activity get() = started.get()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The preference file named after the package. The language test reads "country_code" from it.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /** A returning user at home, then the setting tab. */
    private fun settings() {
        started = Host.returningUser()
        activity.binding.bottomBar.selectedItemId = R.id.fragment_setting
        Host.idle(300)
        assertEquals(R.id.fragment_setting, at())
    }

    private fun at() = activity.navController.currentDestination!!.id
    /**
     * Looks up the id in the current fragment's view, so after a navigation the same helper
     * reaches the new screen. requireViewById throws if that screen has no such id.
     */
    private fun view(id: Int): View = Host.screen(activity)!!.requireView().requireViewById(id)
    private fun click(id: Int) {
        // performClick returns true only when a click listener ran, so a row with no listener
        // fails here rather than silently doing nothing.
        assertTrue(view(id).performClick())
        Host.idle(100)
    }

    /**
     * nextStartedActivity removes each intent it returns and gives null once the queue is empty,
     * which ends the sequence. So each call sees only the starts made since the previous call.
     */
    private fun started() = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun contactStartsAnEmail() {
        settings()
        click(R.id.ll_contact)
        // single() fails if no activity, or more than one, was started.
        val mail = started().single()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
    }

    @Test
    fun privacyAsksForTheConsentOptionsWhichAreNotRequiredHereSoTheScreenStays() {
        settings()
        click(R.id.tv_menu_policy)
        assertEquals(R.id.fragment_setting, at())
        assertTrue(started().isEmpty())
    }

    @Test
    fun rateOpensTheRatingScreenWhoseButtonsReviewOpenTheListingOrClose() {
        settings()
        click(R.id.ll_rating)
        assertEquals(R.id.fragment_rating, at())
        // title_rate_app is a format string that is filled with the app name.
        assertEquals(String.format(app.getString(R.string.title_rate_app), app.getString(R.string.app_name)),
            (view(R.id.title) as TextView).text.toString())
        click(R.id.later)
        assertEquals(R.id.fragment_setting, at())
        // Play granted the review: it runs in the app, nothing else starts.
        click(R.id.ll_rating)
        click(R.id.next)
        assertEquals(R.id.fragment_setting, at())
        // The rating screen has closed back to the setting tab, and no intent was started.
        assertTrue(started().isEmpty())
        // Play has not answered (or refused): the store listing.
        click(R.id.ll_rating)
        (Host.screen(activity) as RatingFragment).reviewInfo = null
        click(R.id.next)
        assertEquals(R.id.fragment_setting, at())
        // Only this last start shows up here, because the call at 81 already emptied the queue.
        assertEquals(listOf(Uri.parse("market://details?id=${app.packageName}")), started().map { it.data })
    }

    @Test
    fun languageOpensTheListAndContinueComesBackWithTheChoiceStored() {
        settings()
        click(R.id.ll_language)
        assertEquals(R.id.fragment_language, at())
        val list = view(R.id.rcv_language) as RecyclerView
        // A RecyclerView binds no rows until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition(3) would give null. The 4000 px height leaves room for
        // position 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertTrue(list.findViewHolderForAdapterPosition(3)!!.itemView.performClick())
        Host.idle(100)
        click(R.id.tv_continue)
        assertEquals(R.id.fragment_setting, at())
        // The row at adapter position 3 stores "vi" as the chosen code.
        assertEquals("vi", prefs.getString("country_code", null))
    }

    @Test
    fun withoutAStoreAppTheWebListingOpensAndWithoutAMailAppContactDoesNothing() {
        settings()
        // With checkActivities on, an intent that no activity resolves makes startActivity throw.
        // So the mailto and market intents find nothing, and only the web intent registered below
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        click(R.id.ll_contact)
        // The failed mail start leaves the setting tab in place.
        assertEquals(R.id.fragment_setting, at())
        click(R.id.ll_rating)
        (Host.screen(activity) as RatingFragment).reviewInfo = null
        click(R.id.next)
        assertEquals(R.id.fragment_setting, at())
        // last() takes the most recent start, which is the web listing.
        assertEquals(web.data, started().last().data)
    }

    /** The setting tab places a native ad only when a connectivity check says online. */
    @Test
    fun theProBannerShimmersWhileShownAndANativeAdIsTriedOnlyOnline() {
        settings()
        val frame = view(R.id.fl_gg_native_ads)
        val shimmer = view(R.id.premium_container) as ShimmerFrameLayout
        // Online the load is tried and fails (no fill): the frame is hidden.
        assertEquals(View.GONE, frame.visibility)
        // Forced visible so that, if the offline resume hid it again, the final check would catch
        // that.
        frame.visibility = View.VISIBLE
        // A null active network makes the connectivity check report offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Pausing stops the shimmer and resuming starts it again. The resume also repeats the ad
        // check, this time offline.
        started.pause()
        assertFalse(shimmer.isShimmerStarted)
        started.resume()
        assertTrue(shimmer.isShimmerStarted)
        Host.idle(100)
        // Offline nothing is tried: the frame stays as it was.
        assertEquals(View.VISIBLE, frame.visibility)
    }
}
