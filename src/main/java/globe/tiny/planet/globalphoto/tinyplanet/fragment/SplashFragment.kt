/*
 * Runs the splash screen: it binds the progress views, counts app opens and logs an open event,
 * then reads remote config and purchase flags to decide whether ads apply. onViewCreated posts a
 * fallback task on timeoutHandler and starts a countdown timer. It then calls loadAds directly
 * when UMP is off, or starts consent gathering through a listener when it is on. loadAds uses
 * fetchStarted to split its work: the first call sets up the ad SDK and any later call fetches
 * app-open, interstitial and native ads for the chosen network. scheduleNavigation picks the main
 * or language destination and either navigates or runs the splash ad task behind a 6 second
 * fallback. navigateTo defers through pendingActionId, which onResume retries and onDestroyView
 * clears.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.google.android.ump.ConsentInformation

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdInitManager
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdAppOpenManager
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdNativeUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_InterstitialUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppOpenManager
import globe.tiny.planet.globalphoto.tinyplanet.ads.GoogleMobileAdsConsentManager
import globe.tiny.planet.globalphoto.tinyplanet.ads.SplashInterstitialUtils

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdInitTask
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.ConsentResultListener
import unnamed.FragmentCallback
import unnamed.LoadingViews
import unnamed.MutableBoolean
import unnamed.NavigateTask
import unnamed.ObserverAdapter
import unnamed.SplashAdTask
import unnamed.SplashCountDownTimer
import unnamed.SplashTask
import unnamed.ViewFinder

/**
 * Passes itself to SplashTask, SplashCountDownTimer, FragmentCallback, ConsentResultListener,
 * AdInitTask, NavigateTask and SplashAdTask, and keeps its state in public fields.
 */
class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    /**
     * Assigned only when umpEnabled is 1, so reading it while UMP is off throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consentManager: GoogleMobileAdsConsentManager
    /**
     * Computed in onViewCreated. When true, loadAds starts no SDK setup or fetch, and
     * scheduleNavigation navigates without an ad.
     */
    var isAdFree: Boolean = false
    var loadingViews: LoadingViews? = null
    /**
     * Cancelled and replaced on each onViewCreated, so at most one countdown from this fragment is
     * running.
     */
    var adLoadTimeoutTimer: SplashCountDownTimer? = null
    /**
     * Set to true at once when UMP is off, and set to false just before gatherConsent starts.
     */
    var consentDone = false
    /**
     * Set before navigate() and reset only when it throws. While it is true, navigateTo and
     * scheduleNavigation return at once.
     */
    var isNavigating = false
    /**
     * Holds a destination while navigation is not allowed. onResume retries it and onDestroyView
     * drops it.
     */
    var pendingActionId: Int? = null
    var splashDelay: Long = 3000L

    /**
     * getAndSet reads and flips the flag in one step, so exactly one loadAds call takes the SDK
     * setup branch.
     */
    val fetchStarted = AtomicBoolean(false)

    // Values loaded at startup that control ad loading and navigation
    var interIntervalHours = 3600L
    var appOpenAdType = 1L
    /**
     * A value of 1 runs the consent flow in onViewCreated; any other value skips it.
     */
    var umpEnabled = 1L
    /**
     * Zero or less disables ads. A value of 1 selects one ad network path in loadAds, and every
     * other positive value selects the second path.
     */
    var interShowMode = 1L
    /**
     * Values below 1 make scheduleNavigation skip the splash ad.
     */
    var splashOpenState = 2L

    /**
     * Runs every delayed task on the main thread. onDestroyView clears all of its callbacks,
     * including NavigateTask objects posted in scheduleNavigation.
     */
    val timeoutHandler = Handler(Looper.getMainLooper())
    val timeoutRunnable = SplashTask(this, 0)
    /**
     * Posted in onViewCreated with an 8000 or 2000 ms delay.
     */
    val fallbackRunnable = SplashTask(this, 1)

    /**
     * Removing callbacks first keeps posted tasks from running against a destroyed view. Nulling
     * loadingViews makes navigateTo and scheduleNavigation return early afterwards.
     */
    override fun onDestroyView() {
        timeoutHandler.removeCallbacks(timeoutRunnable)
        timeoutHandler.removeCallbacks(fallbackRunnable)
        timeoutHandler.removeCallbacksAndMessages(null)
        pendingActionId = null

        super.onDestroyView()
        loadingViews = null
    }

    /**
     * navigateTo may put the id back in pendingActionId if navigation is still not allowed.
     */
    override fun onResume() {
        super.onResume()
        if (pendingActionId != null) {
            navigateTo(pendingActionId!!)
        }
    }

    override fun onViewCreated(view: View) {
        // Resolve the layout's views, stopping at the first one that is missing
        var missingId = R.id.imageView
        var progressBar: ProgressBar? = null
        var percentView: TextView? = null
        val imageView: ImageView? = ViewFinder.findChildViewById(R.id.imageView, view)
        if (imageView != null) {
            missingId = R.id.pgr_loading
            progressBar = ViewFinder.findChildViewById(R.id.pgr_loading, view)
            if (progressBar != null) {
                missingId = R.id.tv_intro
                val introView: TextView? = ViewFinder.findChildViewById(R.id.tv_intro, view)
                if (introView != null) {
                    missingId = R.id.tv_percent
                    percentView = ViewFinder.findChildViewById(R.id.tv_percent, view)
                }
            }
        }
        // Only the progress bar and percent text must exist, but missingId names the first view
        // not found. For example, with imageView present and pgr_loading absent, the message names
        // pgr_loading.
        if (progressBar == null || percentView == null) {
            BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        view as ConstraintLayout

        loadingViews = LoadingViews(progressBar, percentView)
        percentView.text = "Loading 2%"

        // loadingViews is already set when these early returns happen, so navigation guards still
        // pass later.
        val context = context ?: return
        val activity = getHostActivity() ?: return

        try {
            // Any exception from reportFullyDrawn is swallowed so splash setup goes on.
            activity.reportFullyDrawn()
        } catch (_: Exception) {
        }

        val prefs = context.applicationContext.getSharedPreferences(
            context.applicationContext.packageName,
            Context.MODE_PRIVATE
        )
        // Counts each view creation. For example, a stored 4 becomes 5, which is saved and logged.
        val openCount = prefs.getInt("k_open_app", 0) + 1
        prefs.edit().putInt("k_open_app", openCount).apply()

        // Milliseconds between the logger's recorded startTime and now.
        val waitTime = System.currentTimeMillis() - AdEventLogger.getInstance().startTime
        AdEventLogger.getInstance().logEvent(
            context.applicationContext,
            Bundle().apply {
                putInt("lf_open_time", openCount)
                putLong("lf_wait_time", waitTime)
            },
            "ev2_g8_openapp"
        )

        interShowMode = AdConsentHelper.getAdSdk()
        // No ads when they are disabled remotely or after an ad-free purchase
        isAdFree = run {
            try {
                // Remote "en_as" equal to 0 means no ads. If reading it throws, the purchase flags
                // decide instead.
                if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) return@run true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val purchases = context.applicationContext.getSharedPreferences(
                context.applicationContext.packageName,
                Context.MODE_PRIVATE
            )
            // Either the remove-ads flag or the premium flag makes the session ad-free.
            purchases.getBoolean("sku_remove_ads", false) || purchases.getBoolean("sku_premium", false)
        }
        appOpenAdType = FirebaseRemoteConfig.getInstance().getLong("show_amob_open")
        umpEnabled = FirebaseRemoteConfig.getInstance().getLong("use_ump")
        splashOpenState = FirebaseRemoteConfig.getInstance().getLong("s_p_o_s")

        // Splash delay logic
        splashDelay =
            if (!isAdFree && splashOpenState >= 1L && interShowMode > 0L) {
                // With splash ads possible, the fallback fires after 8000 ms and the countdown
                // lasts 2000 ms. Otherwise they are 2000 ms and 1000 ms.
                timeoutHandler.postDelayed(fallbackRunnable, 8000)
                2000L
            } else {
                timeoutHandler.postDelayed(fallbackRunnable, 2000)
                1000L
            }

        // Restart the splash countdown
        adLoadTimeoutTimer?.cancel()
        adLoadTimeoutTimer = SplashCountDownTimer(splashDelay, this).also { it.start() }

        // Observe the state shared by the application
        val dele =
            (activity.getApplication() as ApplicationDelegate).getSharedInstance().state
        val owner: LifecycleOwner = viewLifecycleOwner
        // The observer is tied to the view's lifecycle owner and not the fragment's.
        dele.observe(
            owner,
            ObserverAdapter(FragmentCallback(1, this), 1)
        )

        // Handle consent
        if (umpEnabled == 1L) {
            GoogleMobileAdsConsentManager.getInstance(context.applicationContext).apply {
                consentManager = this

                val consentStatus = consentStatus

                // True when consent was obtained or is not required. The listener receives this
                // value.
                val consentStatusCheck =
                    consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED

                // If ads may already be requested, loading starts before the form result arrives.
                // gatherConsent still runs afterwards.
                if (consentManager.canRequestAds) {
                    AdEventLogger.getInstance().updateConsent(
                        context.applicationContext, true,
                        true, true, true, false
                    )
                    loadAds()
                }

                // Logged only when the status shows a form may be shown.
                if (!consentStatusCheck) AdEventLogger.getInstance()
                    .logEvent(context.applicationContext, Bundle(), "consent_form_show")
                consentDone = false
                consentManager.gatherConsent(
                    activity,
                    ConsentResultListener(context, consentStatusCheck, this@SplashFragment)
                )
            }
        } else {
            // With UMP off there is no consent step, so consentDone is set and ad loading starts
            // right away.
            consentDone = true
            loadAds()
        }
    }

    fun loadAds() {
        // An early return here leaves fetchStarted untouched, so the next call still runs SDK
        // setup.
        val context = context ?: return
        val activity = getHostActivity() ?: return

        // The first call starts the ad SDK setup, later calls fetch the ads
        if (fetchStarted.getAndSet(true)) {
            if (!isAdFree && interShowMode > 0L) {
                if (interShowMode == 1L) {
                    if (appOpenAdType == 0L) {
                        // The app-open managers are created once and kept in ApplicationDelegate's
                        // static fields, then reused on later calls.
                        if (ApplicationDelegate.appLovinOpenManager == null) {
                            val app = context.applicationContext as ApplicationDelegate
                            ApplicationDelegate.appLovinOpenManager =
                                AppLovin_AdAppOpenManager(app)
                        }
                        ApplicationDelegate.appLovinOpenManager?.fetchAd()
                    } else {
                        if (ApplicationDelegate.appOpenManager == null) {
                            val app = context.applicationContext as ApplicationDelegate
                            ApplicationDelegate.appOpenManager = AppOpenManager(app)
                        }
                        ApplicationDelegate.appOpenManager?.fetchAd(context.applicationContext)
                    }
                    SplashInterstitialUtils.getInstance().init(context)

                    AdNativeUnifiedFetcherUtil.getShareInstance()
                        .preLoadAd(context.applicationContext)
                } else {
                    if (appOpenAdType == 0L) {
                        if (ApplicationDelegate.appLovinOpenManager == null) {
                            val app = context.applicationContext as ApplicationDelegate
                            ApplicationDelegate.appLovinOpenManager =
                                AppLovin_AdAppOpenManager(app)
                        }
                        ApplicationDelegate.appLovinOpenManager?.fetchAd()
                    } else if (appOpenAdType == 1L) {
                        if (ApplicationDelegate.appOpenManager == null) {
                            val app = context.applicationContext as ApplicationDelegate
                            ApplicationDelegate.appOpenManager = AppOpenManager(app)
                        }
                        ApplicationDelegate.appOpenManager?.fetchAd(context.applicationContext)
                    }

                    AppLovin_AdNativeUtil.getShareInstance().preLoadAd(context)

                    AppLovin_InterstitialUtil.getInstance().init(activity)
                }
            }
        } else {
            // fetchStarted is already true here, so with ads disabled no later call performs SDK
            // setup.
            if (!isAdFree && interShowMode > 0L) {
                when (interShowMode) {
                    // Modes 2 and 3 set up the SDK on a single-use background executor. The
                    // executor is passed to the task, which shuts it down.
                    2L, 3L -> {
                        // A new executor is created for each call that reaches this branch.
                        // AdInitTask receives it and shuts it down.
                        val executor = Executors.newSingleThreadExecutor()
                        executor.execute(AdInitTask(context, this, executor))
                    }

                    else -> {
                        // Other modes initialize the SDK on the calling thread.
                        AdInitManager.initializeSdk(context)
                    }
                }
            }
        }
    }

    fun navigateTo(actionId: Int) {
        if (isNavigating || !isAdded() || loadingViews == null) return

        // If the state check throws, the fragment is treated as saved and navigation is deferred.
        val isStateSaved = try {
            parentFragmentManager.isStateSaved()
        } catch (e: Exception) {
            true
        }

        // Navigating after state is saved or before STARTED is not allowed, so the id is stored
        // for onResume.
        if (isStateSaved || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingActionId = actionId
            return
        }

        try {
            // The flag is set before navigate() so that nested calls return early. If navigate()
            // fails, the flag is cleared and the id kept for a retry in onResume.
            isNavigating = true
            pendingActionId = null
            NavHostFragment.findNavController(this).navigate(actionId, null, null)
        } catch (e: Exception) {
            isNavigating = false
            pendingActionId = actionId
        }
    }

    fun scheduleNavigation() {
        if (isNavigating || !isAdded() || loadingViews == null) return

        // Removes any pending timeoutRunnable before navigation is chosen.
        timeoutHandler.removeCallbacks(timeoutRunnable)

        val context = context ?: return
        getHostActivity() ?: return

        val prefs =
            context.applicationContext.getSharedPreferences(
                context.applicationContext.packageName,
                Context.MODE_PRIVATE
            )
        val lastOpenTime = prefs.getLong("k_o_i_t", 0L)
        val intervalHours = FirebaseRemoteConfig.getInstance().getLong("n_h_s_i")
        // Treats the stored "k_o_i_t" value as epoch milliseconds and "n_h_s_i" as hours. With
        // intervalHours = 2 and lastOpenTime = 1,000,000 the cutoff is 7,201,000 ms. With no stored time
        // (0) the check is true for almost any clock after the first intervalHours hours of the epoch.
        val showAdAfterSplash =
            System.currentTimeMillis() < DateUtils.HOUR_IN_MILLIS * intervalHours + lastOpenTime

        val languageSelected =
            context.applicationContext.getSharedPreferences(
                context.applicationContext.packageName,
                Context.MODE_PRIVATE
            )
                .getBoolean("select_language", false)

        // Both conditions are needed for the main screen. For example, with select_language false
        // the language screen is chosen even within the interval.
        val actionId =
            if (showAdAfterSplash && languageSelected) R.id.action_splash_to_main else R.id.action_splash_to_language

        if (isAdFree || splashOpenState < 1L || interShowMode <= 0L) {
            // Not using ads or not using full screen ads, navigate directly
            navigateTo(actionId)
        } else {
            // For full screen ads, try to show the ad, with a 6 seconds fallback navigation
            if (interShowMode == 1L) {
                // This task navigates after 6 seconds if the ad flow never completes. The same
                // task object is handed to SplashAdTask, which removes it once the ad closes.
                val fallbackNavigation = NavigateTask(this, actionId)
                // NavigateTask navigates to the same destination after 6000 ms unless SplashAdTask
                // removes it first.
                timeoutHandler.postDelayed(fallbackNavigation, 6000L)
                val adHandled = MutableBoolean()

                // run() is called directly, so the ad task starts on the current thread and not
                // through the handler.
                SplashAdTask(this, adHandled, fallbackNavigation, actionId).run()
            } else {
                // Positive modes other than 1 show no splash ad and navigate right away.
                navigateTo(actionId)
            }
        }
    }
}
