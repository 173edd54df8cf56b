/*
 * Runs the start screen. It shows a create button, a random sample picture, an optional native ad
 * area, a remove-ads button and a network status banner. onViewCreated binds the required views
 * into a CreateNewBinding and then calls setUpViews. setUpViews asks the ActivityMain host for
 * notification permission, wires the buttons and sets up the remove-ads control from the ad-free
 * state. onResume creates one NetworkMonitor with this fragment as listener and shows the offline
 * state or posts the back-online work. It then re-reads the ad-free state, lays out the ad area
 * and picks the sample image. updateNetworkBanner shares the showBackOnlineBanner flag with
 * onResume, and openNextScreen routes to the album or the permission screen.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.facebook.shimmer.ShimmerFrameLayout
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.ConfirmDialog
import unnamed.CreateNewBinding
import unnamed.CreateNewClickListener
import unnamed.DismissClickListener
import unnamed.HideNetworkBannerTask
import unnamed.NetworkBannerTask
import unnamed.NetworkMonitor
import unnamed.NetworkRestoreTask
import unnamed.PermissionRequestListener
import unnamed.Permissions
import unnamed.PushBroadcastReceiver
import unnamed.ShowNativeAdTask
import unnamed.SystemBarsInsetsListener
import unnamed.ViewFinder

class FragmentCreateNew : BaseFragment(R.layout.fragment_create_new) {

    /**
     * Set in onViewCreated and nulled in onDestroyView; every use goes through a null check so
     * late callbacks do nothing.
     */
    var binding: CreateNewBinding? = null
    /**
     * Created on the first resume that has a host activity and then reused, so this fragment is
     * added to its listeners only once.
     */
    var networkMonitor: NetworkMonitor? = null
    /**
     * Gates the one-time back-online work: both onResume and updateNetworkBanner post it only
     * while this is true, then set it to false.
     */
    var showBackOnlineBanner = false
    /**
     * True when the user is premium or has removed ads. It is computed again in setUpViews and on
     * each resume.
     */
    var adsRemoved: Boolean = false
    /**
     * Held as Int and converted to Long when passed to postDelayed.
     */
    val delayMillis = 1000

    /**
     * Each lookup fails fast on the first missing id; `missingId` is set before each lookup so the error
     * names the missing view. ll_brand, rl_create_new, tv_brand1 and tv_brand2 are only checked
     * for presence and are not kept in the binding.
     */
    override fun onViewCreated(rootView: View) {
        var missingId = R.id.fl_gg_native_ads
        val adFrame = ViewFinder.findChildViewById(R.id.fl_gg_native_ads, rootView) as FrameLayout?
        if (adFrame != null) {
            missingId = R.id.img_remove_ads
            val removeAdsImage = ViewFinder.findChildViewById(R.id.img_remove_ads, rootView) as ImageView?
            if (removeAdsImage != null) {
                missingId = R.id.iv_random
                val randomImage = ViewFinder.findChildViewById(R.id.iv_random, rootView) as ImageView?
                if (randomImage != null) {
                    missingId = R.id.iv_wifi
                    val wifiImage = ViewFinder.findChildViewById(R.id.iv_wifi, rootView) as ImageView?
                    if (wifiImage != null) {
                        missingId = R.id.ll_brand
                        if ((ViewFinder.findChildViewById(R.id.ll_brand, rootView) as LinearLayout?) != null) {
                            missingId = R.id.ll_network_notify
                            val networkNotify =
                                ViewFinder.findChildViewById(R.id.ll_network_notify, rootView) as LinearLayout?
                            if (networkNotify != null) {
                                missingId = R.id.remove_ads_container
                                val removeAdsShimmer =
                                    ViewFinder.findChildViewById(R.id.remove_ads_container, rootView) as ShimmerFrameLayout?
                                if (removeAdsShimmer != null) {
                                    missingId = R.id.rl_ads_container
                                    val adsContainer =
                                        ViewFinder.findChildViewById(R.id.rl_ads_container, rootView) as RelativeLayout?
                                    if (adsContainer != null) {
                                        missingId = R.id.rl_create_new
                                        if ((ViewFinder.findChildViewById(R.id.rl_create_new, rootView) as RelativeLayout?) != null) {
                                            missingId = R.id.rl_space
                                            val spaceGuideline =
                                                ViewFinder.findChildViewById(R.id.rl_space, rootView) as Guideline?
                                            if (spaceGuideline != null) {
                                                missingId = R.id.tv_brand1
                                                if ((ViewFinder.findChildViewById(R.id.tv_brand1, rootView) as TextView?) != null) {
                                                    missingId = R.id.tv_brand2
                                                    if ((ViewFinder.findChildViewById(R.id.tv_brand2, rootView) as TextView?) != null) {
                                                        missingId = R.id.tv_create_new
                                                        val createNewText =
                                                            ViewFinder.findChildViewById(R.id.tv_create_new, rootView) as TextView?
                                                        if (createNewText != null) {
                                                            missingId = R.id.tv_network_status
                                                            val networkStatusText =
                                                                ViewFinder.findChildViewById(R.id.tv_network_status, rootView) as TextView?
                                                            if (networkStatusText != null) {
                                                                // Asserts that the root is a ConstraintLayout; any
                                                                // other root type throws ClassCastException.
                                                                rootView as ConstraintLayout
                                                                binding = CreateNewBinding(
                                                                    adFrame, removeAdsImage, randomImage, wifiImage,
                                                                    networkNotify, removeAdsShimmer, adsContainer,
                                                                    spaceGuideline, createNewText, networkStatusText
                                                                )
                                                                // The network banner starts hidden before any
                                                                // network state is known.
                                                                networkNotify.visibility = View.GONE
                                                                setUpViews()
                                                                return
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        BindingErrors.fail("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    private fun setUpViews() {
        val context: Context? = context
        if (context != null) {
            val applicationContext = context.applicationContext
            // A safe cast means any other host activity just skips the permission prompt and the
            // fully-drawn report.
            val main = activity as? ActivityMain

            if (main != null) {
                // The notification permission only needs a runtime request from API 33 up. Below
                // that, or once it is granted, the push receiver is set straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(main.applicationContext,
                            "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        main.registrationReceiver = PushBroadcastReceiver(0)
                    } else {
                        val allowTitle = main.getString(R.string.need_permission_notify_title)
                        val allowMsg = main.getString(R.string.notification_permission_msg_detail)
                        // Showing a dialog on a finishing or destroyed activity can fail, so the
                        // prompt is skipped then; in that case no push receiver is set on this
                        // pass.
                        if (!main.isFinishing && !main.isDestroyed) {
                            val dialog = ConfirmDialog(main)
                            dialog.setTitle(allowTitle)
                            dialog.setMessage(allowMsg)
                            // The dialog cannot be dismissed by touching outside it or pressing
                            // back, so the user has to press Allow or Don't allow.
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(false)
                            dialog.setNegativeButton(main.getString(R.string.action_dontallow), DismissClickListener())
                            dialog.setPositiveButton(main.getString(R.string.action_allow), PermissionRequestListener(6, main))
                            dialog.show()
                        }
                    }
                } else {
                    main.registrationReceiver = PushBroadcastReceiver(0)
                }
            }

            if (main != null) {
                // Any exception from reportFullyDrawn is swallowed so it cannot stop the rest of
                // the setup.
                try {
                    main.reportFullyDrawn()
                } catch (e: Exception) {
                }
            }

            binding?.createNewButton?.setOnClickListener(CreateNewClickListener(this, context))
            // Premium users count as ad-free without checking the remove-ads flag.
            adsRemoved = if (AdsHelper.isPremium(applicationContext)) {
                true
            } else {
                AdsHelper.isAdsRemoved(applicationContext)
            }

            if (!adsRemoved) {
                // Starts the shared fetcher's preload. onResume shows the ad directly when the
                // fetcher already holds a nativeAd, and otherwise posts a ShowNativeAdTask.
                AdNativeUnifiedFetcherUtil.shareInstance.preLoadAd(applicationContext)
                binding?.removeAdsShimmer?.startShimmer()
                binding?.removeAdsButton?.visibility = View.VISIBLE
                binding?.removeAdsButton?.setOnClickListener(CreateNewClickListener(applicationContext, this))
            } else {
                binding?.removeAdsButton?.visibility = View.GONE
                binding?.removeAdsShimmer?.stopShimmer()
            }
        }
    }

    override fun onDestroyView() {
        // The binding is released before the superclass tears down the view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val context: Context? = context
        if (context != null) {
            val applicationContext = context.applicationContext
            val hostActivity = activity

            if (hostActivity != null) {
                if (networkMonitor == null) {
                    // The monitor is built on the host activity rather than on the fragment.
                    val monitor = NetworkMonitor(hostActivity)
                    monitor.listeners.add(this)
                    networkMonitor = monitor
                }

                val monitor = networkMonitor
                // A missing monitor counts as offline, so the wifi-off icon and the offline
                // message are shown.
                if (monitor != null && monitor.isConnected()) {
                    // showBackOnlineBanner is cleared once the banner work has been posted, so the restore
                    // runs only once per flag set. The delayed task runs delayMillis (1000 ms)
                    // later.
                    if (showBackOnlineBanner) {
                        Handler(Looper.getMainLooper()).post(NetworkRestoreTask(this, context))
                        Handler(Looper.getMainLooper()).postDelayed(HideNetworkBannerTask(1, this), delayMillis.toLong())
                        showBackOnlineBanner = false
                    }
                } else {
                    binding?.let {
                        it.wifiIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wifi_off))
                        it.networkStatusText.setText(getString(R.string.message_network_off))
                    }
                }

                val hostAppContext = hostActivity.applicationContext
                // The window background and the insets listener are set again on every resume.
                hostActivity.window?.decorView?.setBackgroundColor(ContextCompat.getColor(hostAppContext, R.color.background_color))
                hostActivity.window?.decorView?.setOnApplyWindowInsetsListener(SystemBarsInsetsListener(false))

                // Re-reading the state on each resume lets a purchase or ad removal made elsewhere
                // take effect without recreating the view.
                if (AdsHelper.isPremium(applicationContext)) {
                    adsRemoved = true
                } else {
                    adsRemoved = AdsHelper.isAdsRemoved(applicationContext)
                }

                // Chọn ngẫu nhiên ảnh mẫu: 8..12 khi không có quảng cáo, 1..7 khi có
                val sampleIndex: Int
                if (adsRemoved) {
                    sampleIndex = (8..12).random()
                    binding?.let {
                        it.adsContainer.visibility = View.GONE
                        // With no ads, the ad container is removed and the guideline is pushed to
                        // the bottom at 1.0.
                        it.spaceGuideline.setGuidelinePercent(1.0f)
                    }
                } else {
                    sampleIndex = (1..7).random()
                    this.context?.applicationContext?.let { appContext ->
                        binding?.let {
                            try {
                                val adFrame = it.adContainer
                                val adNativeUnifiedFetcherUtil = AdNativeUnifiedFetcherUtil.shareInstance
                                // The new placement is handed to the shared fetcher before the ad
                                // is shown or the task is posted.
                                val adPlacement = AdPlacement(adFrame, false)
                                adNativeUnifiedFetcherUtil.placement = adPlacement
                                if (adNativeUnifiedFetcherUtil.nativeAd != null) {
                                    it.adsContainer.visibility = View.VISIBLE
                                    // When an ad is ready, the guideline moves to 0.6 so the ad
                                    // container gets the lower part of the screen.
                                    it.spaceGuideline.setGuidelinePercent(0.6f)
                                    adNativeUnifiedFetcherUtil.showNativeAd(appContext, adPlacement, false, "MainScreen")
                                } else {
                                    // With no loaded ad yet, ShowNativeAdTask is queued on the ad
                                    // frame so it runs after the current pass. Container
                                    // visibility and the guideline are not changed here.
                                    adFrame.post(ShowNativeAdTask(it, adNativeUnifiedFetcherUtil, appContext, adPlacement, 3))
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                }
                // The drawable is looked up by name: for example, sampleIndex 9 resolves
                // "sample_9" among this package's drawables.
                val resourceId = resources.getIdentifier("sample_$sampleIndex", "drawable", applicationContext.packageName)
                binding?.randomImage?.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
            }
        }
    }

    fun openNextScreen() {
        // Skipped when detached, because requireContext and the NavController need an attached
        // fragment.
        if (!isAdded) return
        val appContext = requireContext().applicationContext

        // The photo permission decides the route: granted goes to the album, otherwise to the
        // permission screen.
        val hasPermission = Permissions.hasPhotoPermission(appContext)

        if (hasPermission) {
            NavHostFragment.findNavController(this).navigate(R.id.action_global_to_album, null, null)
        } else {
            val args = Bundle().apply {
                // isFromOnboarding is passed as false to the permission destination.
                putBoolean("isFromOnboarding", false)
            }
            NavHostFragment.findNavController(this).navigate(R.id.action_global_to_permission, args, null)
        }
    }

    /**
     * When back online, the restore banner is posted only if showBackOnlineBanner is set, and then the flag
     * is cleared. When offline, the offline banner is posted every time. Nothing is posted if the
     * view binding is gone.
     */
    fun updateNetworkBanner(isOnline: Boolean) {
        if (isOnline) {
            if (showBackOnlineBanner) {
                binding?.let {
                    // The back-online branch posts NetworkBannerTask with 0 and the offline branch
                    // with 1, each on the main looper.
                    Handler(Looper.getMainLooper()).post(NetworkBannerTask(this, it, 0))
                }
                showBackOnlineBanner = false
            }
        } else {
            binding?.let {
                Handler(Looper.getMainLooper()).post(NetworkBannerTask(this, it, 1))
            }
        }
    }
}
