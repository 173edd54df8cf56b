/*
 * Drives the settings screen: onViewCreated looks up the layout's views into a SettingBinding,
 * fills the upgrade banner's title and message from string resources, and attaches a click
 * listener to each option. onResume and onPause start and stop the shimmer on the premium
 * container. When a connection is reported, onResume also places a native ad into flGgNativeAds
 * through the shared AdNativeUnifiedFetcherUtil instance. The binding field is shared by all these
 * callbacks: onViewCreated sets it and onDestroyView clears it, so every later access goes through
 * a null check.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.facebook.shimmer.ShimmerFrameLayout
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import unnamed.ActionDispatcher
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.SettingBinding
import unnamed.SettingClickListener
import unnamed.ViewFinder

class FragmentSetting : BaseFragment(R.layout.fragment_setting) {

    /**
     * Holds the views found in onViewCreated. It is null before that, after onDestroyView, and
     * when a lookup failed, which is why the lifecycle methods reach it through binding?.
     */
    var binding: SettingBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views of a destroyed view hierarchy
        // while the fragment itself stays alive.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the startShimmer call in onResume, so the shimmer animates only between
        // resume and pause.
        binding?.also { it.premiumContainer.stopShimmer() }
    }

    override fun onResume() {
        super.onResume()

        // Without an attached context nothing below runs, not even the shimmer start.
        val context = context?.applicationContext ?: return

        binding?.also { it.premiumContainer.startShimmer() }

        // The system bars are set up on every resume, before the connectivity check below can
        // return early.
        AdsHelper.setupSystemBars(requireView(), false, false)

        // When neither check reports a connection, the method stops here and no native ad is placed
        // in flGgNativeAds.
        if (!(AdsHelper.isWifiConnected(context) || AdsHelper.isNetworkConnected(context))) {
            return
        }

        val appContext = this.context?.applicationContext ?: return
        // A cleared binding means there is no frame to host the ad, so the ad step is skipped.
        val binding = binding ?: return

        val frameLayout: FrameLayout = binding.flGgNativeAds

        @Suppress("SENSELESS_COMPARISON")
        try {
            // The fetcher is one shared instance, and its placement is replaced with this screen's
            // frame before either branch, so both the posted action and the direct show target
            // flGgNativeAds.
            val shareInstance = AdNativeUnifiedFetcherUtil.getShareInstance()
            val adPlacement = AdPlacement(frameLayout, false)
            shareInstance.setPlacement(adPlacement)
            // With no native ad held yet, the work is posted to the frame's message queue through
            // an ActionDispatcher instead of being shown now; with one held, it is shown at once
            // under the "Setting" tag.
            if (shareInstance.nativeAd == null) {
                frameLayout.post(ActionDispatcher(10, shareInstance, appContext, adPlacement))
            } else {
                shareInstance.showNativeAd(appContext, adPlacement, false, "Setting")
            }
        } catch (e: Exception) {
            // Any exception from the ad calls is printed and swallowed, so onResume itself still
            // completes.
            e.printStackTrace()
        }

    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)

        // Look up every view of the layout; the id of the first missing one is reported
        var missingId = R.id.fl_gg_native_ads
        val settingBinding = run {
            val flGgNativeAds = ViewFinder.findChildViewById(R.id.fl_gg_native_ads, root) as FrameLayout? ?: return@run null
            // Each lookup sets missingId first, so when a lookup yields null the run block returns
            // null with missingId naming that view; for example, a missing iv_lang leaves
            // missingId at R.id.iv_lang.
            missingId = R.id.iv_banner
            val ivBanner = ViewFinder.findChildViewById(R.id.iv_banner, root) as ImageView? ?: return@run null
            missingId = R.id.iv_contact
            // Views whose results are not kept are still required, and a null from any of them
            // aborts the whole binding just like the kept ones.
            ViewFinder.findChildViewById(R.id.iv_contact, root) as ImageView? ?: return@run null
            missingId = R.id.iv_lang
            ViewFinder.findChildViewById(R.id.iv_lang, root) as ImageView? ?: return@run null
            missingId = R.id.iv_privacy
            ViewFinder.findChildViewById(R.id.iv_privacy, root) as ImageView? ?: return@run null
            missingId = R.id.iv_rating
            ViewFinder.findChildViewById(R.id.iv_rating, root) as ImageView? ?: return@run null
            missingId = R.id.ll_contact
            val llContact = ViewFinder.findChildViewById(R.id.ll_contact, root) as LinearLayout? ?: return@run null
            missingId = R.id.ll_language
            val llLanguage = ViewFinder.findChildViewById(R.id.ll_language, root) as LinearLayout? ?: return@run null
            missingId = R.id.ll_policy
            ViewFinder.findChildViewById(R.id.ll_policy, root) as LinearLayout? ?: return@run null
            missingId = R.id.ll_rating
            val llRating = ViewFinder.findChildViewById(R.id.ll_rating, root) as LinearLayout? ?: return@run null
            missingId = R.id.premium_container
            val premiumContainer = ViewFinder.findChildViewById(R.id.premium_container, root) as ShimmerFrameLayout? ?: return@run null
            missingId = R.id.rl_space_pro
            ViewFinder.findChildViewById(R.id.rl_space_pro, root) as Guideline? ?: return@run null
            missingId = R.id.tv_menu_contact
            ViewFinder.findChildViewById(R.id.tv_menu_contact, root) as TextView? ?: return@run null
            missingId = R.id.tv_menu_lang
            ViewFinder.findChildViewById(R.id.tv_menu_lang, root) as TextView? ?: return@run null
            missingId = R.id.tv_menu_policy
            val tvMenuPolicy = ViewFinder.findChildViewById(R.id.tv_menu_policy, root) as TextView? ?: return@run null
            missingId = R.id.tv_menu_rating
            ViewFinder.findChildViewById(R.id.tv_menu_rating, root) as TextView? ?: return@run null
            missingId = R.id.txt_email_contact
            ViewFinder.findChildViewById(R.id.txt_email_contact, root) as TextView? ?: return@run null
            missingId = R.id.txt_menu_message_pro
            val txtMenuMessagePro = ViewFinder.findChildViewById(R.id.txt_menu_message_pro, root) as TextView? ?: return@run null
            missingId = R.id.txt_menu_title_pro
            val txtMenuTitlePro = ViewFinder.findChildViewById(R.id.txt_menu_title_pro, root) as TextView? ?: return@run null
            // the root view must be a ConstraintLayout
            root as ConstraintLayout
            // Only the nine views used later are passed to SettingBinding, in this order.
            SettingBinding(
                flGgNativeAds, ivBanner, llContact, llLanguage, llRating, premiumContainer,
                tvMenuPolicy, txtMenuMessagePro, txtMenuTitlePro
            )
        }
        if (settingBinding == null) {
            // getResourceName turns the numeric id into its package:type/entry name for the
            // message.
            BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
        binding = settingBinding

        // The title and message resources are format strings that receive the app name. The result
        // is parsed as HTML in compact mode, so markup in the resource shows as styled text in the
        // TextView.
        val titleFormat = getString(R.string.title_upgrage_pro)
        val formattedTitle = String.format(titleFormat, getString(R.string.app_name))
        binding?.txtMenuTitlePro?.setText(Html.fromHtml(formattedTitle, Html.FROM_HTML_MODE_COMPACT))

        val messageFormat = getString(R.string.message_upgrade_pro)
        val formattedMessage = String.format(messageFormat, getString(R.string.app_name))
        binding?.txtMenuMessagePro?.setText(Html.fromHtml(formattedMessage, Html.FROM_HTML_MODE_COMPACT))


        // All five options share SettingClickListener and are told apart by the integer passed
        // along with the fragment.
        binding?.llContact?.setOnClickListener(SettingClickListener(this, 0))
        binding?.ivBanner?.setOnClickListener(SettingClickListener(this, 1))
        binding?.llRating?.setOnClickListener(SettingClickListener(this, 2))
        binding?.tvMenuPolicy?.setOnClickListener(SettingClickListener(this, 3))
        binding?.llLanguage?.setOnClickListener(SettingClickListener(this, 4))
    }
}
