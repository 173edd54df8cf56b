package globe.tiny.planet.globalphoto.tinyplanet

import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun activityStartsWithTheApplicationAndShowsTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationDelegate)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SplashFragment)
        assertTrue(activity.isOnSplashScreen())
    }
}
