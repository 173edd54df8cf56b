/*
 * Shows the second intro page with the same flow as the first: it binds the views, picks a
 * first-run or regular message from the stored open count, shows a native ad in flGgNativeAds when
 * a connectivity check succeeds, and wires the continue button. Unlike the first page, it keeps
 * only the network result as a field, requires an activity before going on, and writes nothing to
 * preferences. showIntroAd checks the fragment's activity and binding before choosing an ad path
 * from the consent helper's status.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.card.MaterialCardView
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.ActionClickListener
import unnamed.AdConsentHelper
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.Intro2Binding
import unnamed.LayoutChangeListener
import unnamed.ViewFinder

class Intro2Fragment : BaseFragment(R.layout.fragment_intro2) {

    var binding: Intro2Binding? = null

    /**
     * Set in onViewCreated from the network check, while the Wi-Fi result stays a local value.
     */
    var isNetworkConnected: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)

        // Look up every view of the layout; the id of the first missing one is reported
        var missingId = R.id.btn_continue
        val introBinding = run {
            val btnContinue = ViewFinder.findChildViewById(R.id.btn_continue, root) as TextView? ?: return@run null
            missingId = R.id.card_intro
            ViewFinder.findChildViewById(R.id.card_intro, root) as MaterialCardView? ?: return@run null
            missingId = R.id.fl_gg_native_ads
            val flGgNativeAds = ViewFinder.findChildViewById(R.id.fl_gg_native_ads, root) as FrameLayout? ?: return@run null
            missingId = R.id.img_intro
            ViewFinder.findChildViewById(R.id.img_intro, root) as ImageView? ?: return@run null
            // the root view must be a ConstraintLayout
            root as ConstraintLayout
            missingId = R.id.rl_ads_container
            val rlAdsContainer = ViewFinder.findChildViewById(R.id.rl_ads_container, root) as RelativeLayout? ?: return@run null
            missingId = R.id.rl_space
            ViewFinder.findChildViewById(R.id.rl_space, root) as Guideline? ?: return@run null
            missingId = R.id.tv_message
            val tvMessage = ViewFinder.findChildViewById(R.id.tv_message, root) as TextView? ?: return@run null
            // Views not passed to Intro2Binding must still exist, or the binding fails.
            Intro2Binding(btnContinue, flGgNativeAds, rlAdsContainer, tvMessage, 7, false)
        }
        if (introBinding == null) {
            BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
        binding = introBinding

        // A missing context or a missing activity ends the method here, leaving the binding set
        // but with no message, ad or button listener.
        val context: Context = (context ?: return).applicationContext
        activity ?: return

        isNetworkConnected = AdsHelper.isNetworkConnected(context)
        val isWifiConnected = AdsHelper.isWifiConnected(context)

        val isWifiOrNetConnected = isWifiConnected || isNetworkConnected

        /**
         * Check Internet connection (1 = Có mạng, 0 = No net)
         */
        val internetType = if (isWifiOrNetConnected) 1 else 0

        // Only a stored "k_open_app" of exactly 1 selects the first-run message, and the 0 read
        // for a missing key gets the regular one.
        val openAppCount = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt("k_open_app", 0)

        binding?.also { binding ->
            if (openAppCount == 1) {
                binding.tvMessage.text = getString(R.string.intro2_first_detail)
            } else {
                binding.tvMessage.text = getString(R.string.intro2_detail)
            }

            // The native ad is attempted only when a connectivity check succeeds. Otherwise
            // rlAdsContainer is set to GONE.
            if (internetType == 1) {
                // The ad is shown at once only when the frame is laid out with no pending layout;
                // otherwise a LayoutChangeListener takes over.
                binding.flGgNativeAds.also { fl ->
                    if (fl.isLaidOut && !fl.isLayoutRequested) {
                        showIntroAd(this)
                    } else {
                        fl.addOnLayoutChangeListener(LayoutChangeListener(3, this))
                    }
                }
            } else {
                binding.rlAdsContainer.visibility = View.GONE
            }
        }

        val viewBinding = binding ?: return

        // The continue listener is attached only when the binding exists.
        viewBinding.btnContinue.setOnClickListener(ActionClickListener(4, this))

    }

    companion object {
        @JvmStatic
        fun showIntroAd(fragment: Intro2Fragment) {
            // A detached fragment, or one whose binding onDestroyView has cleared, returns without
            // showing an ad.
            val activity = fragment.activity ?: return
            val binding = fragment.binding ?: return
            val flGgNativeAds = binding.flGgNativeAds

            val adSdk = AdConsentHelper.getAdSdk()

            // Non-positive status shows nothing. Statuses 2 and 3 use showAppLovinAd and return,
            // and other positive values load the small native layout tagged "Intro 2".
            if (adSdk > 0) {
                when (adSdk) {
                    2L, 3L -> {
                        AdConsentHelper.showAppLovinAd(activity, flGgNativeAds)
                        return
                    }
                    else -> AdConsentHelper.showNativeAd(activity, flGgNativeAds, "Intro 2", R.layout.ad_native_unified_small)
                }
            }
        }
    }
}
