/*
 * Shows the first intro page. onViewCreated binds the layout's views, stamps the current time into
 * the app's shared preferences, and picks a first-run or returning welcome from the stored open
 * count. When a connectivity check succeeds, showIntroAd places a native ad in flGgNativeAds,
 * either at once if the frame is already laid out or after a layout change; otherwise the ad
 * container is hidden. showIntroAd reads the fragment's activity and binding, so it does nothing
 * once the view has been destroyed.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.card.MaterialCardView
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.AdConsentHelper
import unnamed.ActionClickListener
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.Intro1Binding
import unnamed.LayoutChangeListener
import unnamed.ViewFinder

class Intro1Fragment : BaseFragment(R.layout.fragment_intro1) {

    var binding: Intro1Binding? = null

    /**
     * These connectivity results are captured in onViewCreated and stay false until then.
     */
    var isNetworkConnected: Boolean = false
    var isWifiConnected: Boolean = false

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
            missingId = R.id.tv_title
            val tvTitle = ViewFinder.findChildViewById(R.id.tv_title, root) as TextView? ?: return@run null
            // Only the views used later go into Intro1Binding; card_intro, img_intro and rl_space
            // are checked for presence but not kept.
            Intro1Binding(btnContinue, flGgNativeAds, rlAdsContainer, tvMessage, tvTitle, 3)
        }
        if (introBinding == null) {
            BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
        binding = introBinding

        // Without a context the method returns here with the binding set, but with no texts, ad or
        // continue listener.
        val context: Context = (context ?: return).applicationContext

        isNetworkConnected = AdsHelper.isNetworkConnected(context)
        isWifiConnected = AdsHelper.isWifiConnected(context)

        val isWifiOrNetConnected = isWifiConnected || isNetworkConnected

        /**
         * Check Internet connection (1 = Có mạng, 0 = No net)
         */
        val internetType = if (isWifiOrNetConnected) 1 else 0

        // Records the time this page was created under "k_o_i_t" in the preferences file named
        // after the package, and apply writes it asynchronously.
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
        editor.putLong("k_o_i_t", System.currentTimeMillis())
        editor.apply()

        // A missing "k_open_app" reads as 0, which takes the welcome-back branch; only a stored
        // value of exactly 1 shows the first-run texts.
        val openAppCount = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt("k_open_app", 0)

        binding?.also { binding ->
            if (openAppCount == 1) {
                binding.tvTitle.text = getString(R.string.welcome_first)
                binding.tvMessage.text = getString(R.string.welcome_first_detail)
            } else {
                binding.tvTitle.text = getString(R.string.welcome_back)
                binding.tvMessage.text = getString(R.string.welcome_back_detail)
            }

            // The ad path runs only when a check reports a connection. Otherwise the whole ad
            // container is removed from the layout.
            if (internetType == 1) {
                binding.flGgNativeAds.also { fl ->
                    if (fl.isLaidOut && !fl.isLayoutRequested) {
                        showIntroAd(this)
                    } else {
                        fl.addOnLayoutChangeListener(LayoutChangeListener(2, this))
                    }
                }
            } else {
                binding.rlAdsContainer.visibility = View.GONE
            }
        }

        val viewBinding = binding ?: return

        // The continue button is wired last, and only when the binding exists.
        viewBinding.btnContinue.setOnClickListener(ActionClickListener(3, this))
    }

    companion object {
        @JvmStatic
        fun showIntroAd(fragment: Intro1Fragment) {
            // Returns quietly when the fragment has no activity or onDestroyView has cleared its
            // binding, so a late call touches no views.
            val activity = fragment.activity ?: return
            val binding = fragment.binding ?: return
            val flGgNativeAds = binding.flGgNativeAds

            // getAdSdk yields a Long status, which is matched against 2L and 3L below.
            val adSdk = AdConsentHelper.getAdSdk()

            // Zero or negative status shows nothing. Statuses 2 and 3 use showAppLovinAd, and any
            // other positive status loads the small native layout under the "Intro 1" tag.
            if (adSdk > 0) {
                when (adSdk) {
                    2L, 3L -> {
                        AdConsentHelper.showAppLovinAd(activity, flGgNativeAds)
                        return
                    }
                    else -> AdConsentHelper.showNativeAd(activity, flGgNativeAds, "Intro 1", R.layout.ad_native_unified_small)
                }
            }
        }
    }
}
