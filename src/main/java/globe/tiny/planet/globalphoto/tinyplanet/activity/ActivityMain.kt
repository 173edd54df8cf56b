/*
 * Hosts the navigation graph and the bottom tab bar. onCreate builds the view, gets the
 * NavHostController, ties the shared billing lifecycle to this activity and wires the tab,
 * back-press and permission handlers. It also starts a background PeriodicCheckTask at most once
 * every three hours. navigateToTab swaps the top-level destination and logs a view_tab event,
 * while currentTab records which tab is shown so that repeat selections do nothing. The splash and
 * onboarding checks read the current destination and return false until navController exists.
 */
package globe.tiny.planet.globalphoto.tinyplanet.activity

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.databinding.ActivityMainBinding
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdEventLogger
import unnamed.BackPressCallback
import unnamed.BaseFragment
import unnamed.BundleUtil
import unnamed.DestinationChangeListener
import unnamed.HostActivity
import unnamed.NotificationUtils
import unnamed.PeriodicCheckTask
import unnamed.PermissionContract
import unnamed.PushBroadcastReceiver
import unnamed.TabSelectedListener

class ActivityMain : HostActivity() {
    
    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavHostController
    lateinit var permissionLauncher: ActivityResultLauncher<Any?>
    /**
     * Starts at TAB_CREATE_NEW, so selecting that tab first does nothing in navigateToTab.
     */
    var currentTab = TAB_CREATE_NEW
    var registrationReceiver: PushBroadcastReceiver? = null
    
    companion object {
        const val TAB_CREATE_NEW = 0
        private const val TAB_COLLECTION = 1
        private const val TAB_SETTING = 2
    }

    /**
     * Forwards image bytes to the first child fragment of main_fragment; the data is saved only
     * when that fragment is an EditFragment and is ignored otherwise, including when there is no
     * fragment.
     */
    fun getResultDataCallback(data: ByteArray, width: Int) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.main_fragment) as? NavHostFragment
            var childFragment:BaseFragment? = null
            val fragments =  navHostFragment?.childFragmentManager?.fragments
            if (fragments != null) {
                childFragment = (fragments.firstOrNull() as BaseFragment?)
            }

        (childFragment as? EditFragment)
                ?.saveImageAsync(data, width)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the first inflated views use it.
        setTheme(R.style.Theme_TinyPlanet)
        enableEdgeToEdge()
        window.decorView
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The navController of main_fragment is cast directly, so a layout without that
        // NavHostFragment fails here.
        navController = (supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment).navController as NavHostController
        val billingClientLifecycle =
            (getApplication() as ApplicationDelegate).getSharedInstance()
        lifecycle.addObserver(billingClientLifecycle)
        val destinationListener = DestinationChangeListener(this)
        navController.addOnDestinationChangedListener(destinationListener)

        // Handle navigation to specific fragment if requested
        val fragmentToShow = intent?.getStringExtra("FRAGMENT_TO_SHOW")
        // A FRAGMENT_TO_SHOW extra of fragment_collection opens the collection tab at start; any
        // other value keeps the start destination.
        if (fragmentToShow == "fragment_collection") {
            navigateToTab(TAB_COLLECTION)
        }
        binding.bottomBar
            .setOnItemSelectedListener(TabSelectedListener(0, this))
        val resultCallback = NotificationUtils(1)
        permissionLauncher = registerForActivityResult(
            PermissionContract(this),
                resultCallback)
        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(0, this))


            // Runs the background check at most once every 3 hours

            val sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
            // Last run time in ms; the default of 0 on first launch makes the gap larger than the
            // interval, so the check runs.
            val lastConfigCheckTime = sharedPref.getLong("kk_c_v_t", 0)
            val currentTime = System.currentTimeMillis()
            // 3 * 60 * 60 * 1000 = 10,800,000 ms, which fits in an Int and widens to Long in the
            // comparison.
            val syncInterval = 3 * 60 * 60 * 1000 // 3 hours in milliseconds

            if (currentTime - lastConfigCheckTime >= syncInterval) {

                val updatedTime = System.currentTimeMillis()
                val sPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                val editor = sPref.edit()
                // The new time is saved before the task starts, so another onCreate within three
                // hours skips the check even if this task is still running or fails.
                editor.putLong("kk_c_v_t", updatedTime)
                editor.apply()
                // The task runs on the IO dispatcher in a scope not tied to this activity, so it
                // is not cancelled when the activity is destroyed.
                CoroutineScope(Dispatchers.IO).launch(
                    block = PeriodicCheckTask(this, applicationContext, null, 0)
                )
            }
    }

    fun isOnSplashScreen(): Boolean {
        return try {
            if (::navController.isInitialized) {
                navController.currentDestination?.id == R.id.fragment_splash
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isOnOnboardingScreen(): Boolean {
        return try {
            if (::navController.isInitialized) {
                val id = navController.currentDestination?.id ?: return false
                // True for the splash, language, permission and three intro screens; a null
                // destination gives false.
                id == R.id.fragment_splash || id == R.id.fragment_language || id == R.id.fragment_permission || id == R.id.fragment_intro1 || id == R.id.fragment_intro2 || id == R.id.fragment_intro3
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun navigateToTab(tab: Int){
        val previousTab = currentTab
        // Selecting the tab already shown does nothing, so no event is logged and the back stack
        // is left alone.
        if(tab != previousTab) {
            currentTab = tab
            var enterAnim = NavOptions.Builder().setEnterAnim(R.anim.slide_in_right).build()
            var popAnim = NavOptions.Builder().setEnterAnim(R.anim.slide_in_left).build()
            if (tab == TAB_CREATE_NEW) {
                var param = BundleUtil.newStringBundle("tname","create_new")
                AdEventLogger.getInstance().logEvent(applicationContext,param,"view_tab")
                // popBackStack removes the current destination first, so tabs replace one another
                // instead of piling up on the stack.
                navController.popBackStack()
                navController.navigate(R.id.fragment_create_new, null, popAnim)

            } else if (tab == TAB_COLLECTION) {
                var param = BundleUtil.newStringBundle("tname", "collection")
                AdEventLogger.getInstance().logEvent(applicationContext, param, "view_tab");

                navController.popBackStack()
                // From Create New, the collection screen slides in from the right; from Setting it
                // uses popAnim and slides in from the left.
                navController.navigate(R.id.fragment_collection, null,
                    if (previousTab != TAB_CREATE_NEW) popAnim else enterAnim)

            } else if (tab == TAB_SETTING) {
                var param = BundleUtil.newStringBundle("tname", "setting")
                AdEventLogger.getInstance().logEvent(applicationContext, param, "view_tab");
                navController.popBackStack()
                navController.navigate(R.id.fragment_setting, null, enterAnim)

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // LocalBroadcastManager.unregisterReceiver removes the receiver from both filters added in
        // onResume.
        registrationReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // The same receiver is registered under two actions, and notifications are cleared each
        // time the activity resumes with a receiver set.
        registrationReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                IntentFilter("registrationComplete")
            )
            LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                IntentFilter("pushNotification")
            )
            NotificationUtils.clearNotifications(applicationContext)
        }
    }
}
