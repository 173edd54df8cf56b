/*
 * An intro screen binds its views by hand, sets its title and moves on when the continue text or
 * image is tapped or after an 1800 ms timer on the main looper. onViewCreated reads the premium
 * and ads-removed flags and the ad SDK type, then either hides the ad container or loads a native
 * ad through loadNativeAd, at once or after the frame's layout. navigateAfterIntro checks the
 * current destination, so the taps and the timer may all fire but only the first one navigates.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.AdConsentHelper
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.Intro1Binding
import unnamed.LayoutChangeListener
import unnamed.ViewFinder

class Intro3Fragment : BaseFragment(R.layout.fragment_intro3) {
    /**
     * Null before binding and after onDestroyView; loadNativeAd and the setup steps quietly do
     * nothing while it is null.
     */
    var binding: Intro1Binding? = null
    var handler: Handler? = null

    /**
     * Set from AdConsentHelper.getAdSdk() in onViewCreated; loadNativeAd reads it, so it must
     * be assigned before any ad call.
     */
    var adType: Long = 1L
    companion object {
        @JvmStatic
        fun loadNativeAd(fragment: Intro3Fragment) {
            // Returns with no ad when the fragment has no activity or its view binding is gone.
            val activity = fragment.activity ?: return
            val frame = fragment.binding?.flGgNativeAds ?: return
            val adType = fragment.adType
            if (adType <= 0L) return // No native ad for non-positive ad types

            // Types 2 and 3 show an ad through showAppLovinAd; every other positive type loads one
            // with the small unified layout and the "Intro 3" label.
            when (adType) {
                2L, 3L -> {

                   AdConsentHelper.showAppLovinAd(activity, frame)
                }
                else -> {
                 AdConsentHelper.showNativeAd(activity, frame, "Intro 3", R.layout.ad_native_unified_small)
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears every pending post, including the 1800 ms auto-advance, so it cannot run after
        // the view is destroyed.
        handler?.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun onViewCreated(view: View) {
        // Tracks the view id reported when a required view is missing
        var missingId = R.id.btn_continue
        // Each missing view leaves this block by return@bindViews and falls through to
        // BindingErrors.fail; the complete path returns from onViewCreated instead.
        run bindViews@{
            val btnContinue = ViewFinder.findChildViewById(R.id.btn_continue, view) as TextView? ?: return@bindViews
            missingId = R.id.fl_gg_native_ads
            val flNativeAds = ViewFinder.findChildViewById(R.id.fl_gg_native_ads, view) as FrameLayout? ?: return@bindViews
            missingId = R.id.img_continue
            val imgContinue = ViewFinder.findChildViewById(R.id.img_continue, view) as ImageView? ?: return@bindViews
            view as ConstraintLayout
            missingId = R.id.rl_ads_container
            val rlAdsContainer = ViewFinder.findChildViewById(R.id.rl_ads_container, view) as RelativeLayout? ?: return@bindViews
            missingId = R.id.rl_space
            // Only checked for presence; it is not kept in the binding.
            ViewFinder.findChildViewById(R.id.rl_space, view) as Guideline? ?: return@bindViews
            missingId = R.id.tv_title
            val tvTitle = ViewFinder.findChildViewById(R.id.tv_title, view) as TextView? ?: return@bindViews
            binding = Intro1Binding(btnContinue, flNativeAds, imgContinue, rlAdsContainer, tvTitle, 4)

            // Because run is inline, this return leaves onViewCreated itself, skipping listeners,
            // timer and ads without reporting an error.
            val context = context ?: return
            val applicationContext = context.applicationContext
            val activity = activity ?: return
            binding?.tvTitle?.text = getString(R.string.intro3_title)
            binding?.btnContinue?.setOnClickListener {
                navigateAfterIntro()
            }
            binding?.imgContinue?.setOnClickListener {
                navigateAfterIntro()
            }
            handler = Handler(Looper.getMainLooper()).also {
                it.postDelayed({
                    navigateAfterIntro()
                }, 1800)
            }

            val isPremium = AdsHelper.isPremium(applicationContext)
            val isPremiumUser = AdsHelper.isAdsRemoved(applicationContext) || isPremium
            // Must run before loadNativeAd below, which reads this field; until then it holds the
            // default 1.
            this.adType = AdConsentHelper.getAdSdk()

            if (isPremiumUser) {
                binding?.rlAdsContainer?.visibility = View.GONE
            } else {
                val frame = binding?.flGgNativeAds ?: return
                // A frame already laid out with no layout pending can host the ad now; otherwise
                // the load waits for its next layout change.
                if (frame.isLaidOut && !frame.isLayoutRequested) {
                    loadNativeAd(this) // Gọi trực tiếp
                } else {
                    // The listener removes itself, so only the first layout pass loads the ad.
                    frame.addOnLayoutChangeListener(LayoutChangeListener(4, this))
                }
            }
            return
        }
        BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun navigateAfterIntro() {
        // Does nothing once the fragment is detached, since requireContext below throws when there
        // is no context.
        if (!isAdded) return
        val context = requireContext().applicationContext
        val isAdsRemoved = AdsHelper.isAdsRemoved(context)

        val navController = NavHostFragment.findNavController(this)


        val currentDestinationId = navController.currentBackStackEntry?.destination?.id
        // Only navigates while this intro is the current destination, so a second trigger after
        // leaving it returns here.
        if (currentDestinationId != R.id.fragment_intro3) return

        // Only the ads-removed flag decides here: without it the store popup opens with ifrom set
        // to intro; with it, main opens directly.
        if (!isAdsRemoved) {
            val bundle = Bundle().apply {
                putString("ifrom", "intro")
            }
            navController.navigate(R.id.action_intro3_to_store_popup, bundle, null)
            return
        }
        navController.navigate(R.id.action_intro3_to_main, null, null)
    }
}
