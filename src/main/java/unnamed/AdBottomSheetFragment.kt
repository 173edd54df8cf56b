/*
 * Shows a bottom sheet that closes its host screen and, when allowed, shows a native exit ad.
 * onCreateView finds the exit button, the ad container, a relative-layout holder and a separator
 * line, and stores them in binding. Once the view is laid out, onViewCreated calls showExitAd and
 * expands the sheet. showExitAd stops when remote config turns the ad off or a purchase flag is
 * set. Tapping the button dismisses the sheet and finishes the activity.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement

class AdBottomSheetFragment : BaseBottomSheetFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; showExitAd checks it before touching the
     * ad container.
     */
    @JvmField
    var binding: AdSheetBinding? = null

    companion object {
        @JvmStatic
        fun showExitAd(fragment: AdBottomSheetFragment) {
            val activity = fragment.activity
            // The ad needs a live activity and bound views, so a detached fragment, a finishing
            // activity or an unbound view skips it.
            if(activity == null || activity.isFinishing || fragment.binding == null) {
                return
            }
            try {
                val applicationContext = activity.applicationContext
                // If reading the config key throws, the error is only printed and the ad still
                // goes ahead.
                try {
                    // a zero value for this key turns the exit ad off
                    if(FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                        return
                    }
                }
                catch(exception: Exception) {
                    exception.printStackTrace()
                }
                // The preferences file is named after the package and opened with mode 0
                // (private); either purchase flag being true skips the ad.
                val preferences = applicationContext.getSharedPreferences(applicationContext.packageName, 0)
                if(preferences.getBoolean("sku_remove_ads", false) || preferences.getBoolean("sku_premium", false)) {
                    return
                }
                val shareInstance = AdNativeUnifiedFetcherUtil.getShareInstance()
                val adPlacement = AdPlacement(fragment.binding!!.nativeAdContainer as FrameLayout, false)
                shareInstance.setPlacement(adPlacement)
                // With no native ad loaded yet, an ActionDispatcher holding the fetcher and
                // placement is posted to the container's message queue; otherwise the container is
                // made visible and the loaded ad is shown with the tag OnExit.
                if(shareInstance.getNativeAd() == null) {
                    (fragment.binding!!.nativeAdContainer as FrameLayout).post(ActionDispatcher(
                        4,
                        fragment,
                        shareInstance,
                        adPlacement
                    ))
                }
                else {
                    (fragment.binding!!.nativeAdContainer as FrameLayout).visibility = View.VISIBLE
                    shareInstance.showNativeAd(
                        ContextHolder.get(),
                        adPlacement,
                        false,
                        "OnExit"
                    )
                }
            }
            catch(exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val root = inflater.inflate(R.layout.fragment_bottom_sheet_ad, container, false)
        // id reported when a required child view is missing
        var missingId = R.id.download_btn_exit
        // Each lookup runs only if the one before it found its view, and missingId is moved on
        // just before each lookup, so it names the first view not found; for example, a found
        // button but no ad container leaves it at native_ad_container.
        val downloadButton = ViewFinder.findChildViewById(R.id.download_btn_exit, root) as TextView?
        if(downloadButton != null) {
            missingId = R.id.native_ad_container
            val adContainer = ViewFinder.findChildViewById(R.id.native_ad_container, root) as FrameLayout?
            if(adContainer != null) {
                missingId = R.id.rl_native_ad_container
                if(ViewFinder.findChildViewById(R.id.rl_native_ad_container, root) as RelativeLayout? != null) {
                    missingId = R.id.sep_line
                    val sepLine = ViewFinder.findChildViewById<View>(R.id.sep_line, root)
                    if(sepLine != null) {
                        val rootLayout = root as RelativeLayout
                        this.binding = AdSheetBinding(rootLayout, downloadButton, adContainer, sepLine)
                        downloadButton.setOnClickListener(this)
                        return rootLayout
                    }
                }
            }
        }
        // Reached only when a required child is missing.
        BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the destroyed views from being held, and makes a later
        // showExitAd return early.
        this.binding = null
    }

    override fun onViewCreated(view: View) {
        // The sheet behavior and the ad need a finished layout, so when layout is still pending a
        // LayoutChangeListener is added instead.
        if(view.isLaidOut() && !view.isLayoutRequested()) {
            showExitAd(this)
            val sheetDialog = this.dialog as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // A peek height of 0 leaves nothing showing if the sheet is collapsed, so it is either
            // fully open or hidden.
            behavior.peekHeight = 0
            return
        }
        view.addOnLayoutChangeListener(LayoutChangeListener(1, this))
    }

    override fun onClick(view: View) {
        val activity: Activity? = this.activity
        if(activity != null && !activity.isFinishing) {
            // The sheet is dismissed before the activity is finished, so one tap closes both.
            this.dismiss()
            activity.finish()
        }
    }
}
