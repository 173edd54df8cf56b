/*
 * A language picker binds its views by hand, fills a RecyclerView with a lazily built language
 * list through LanguageAdapter, and starts the continue button in its unselected style.
 * onViewCreated works out adsRemoved from the ads-removed and premium flags; onResume reads it on
 * each resume to hide the ad container or show a native ad chosen by getAdSdk.
 * updateContinueButton switches the continue button between its two styles and does nothing
 * without a binding or context.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.ActionClickListener
import unnamed.AdConsentHelper
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.LanguageBinding
import unnamed.LanguageListProvider
import unnamed.LanguageAdapter
import unnamed.ViewFinder

class LanguageFragment : BaseFragment(R.layout.fragment_language) {

    /**
     * Null after onDestroyView; onResume and updateContinueButton skip their work while it is
     * null.
     */
    var binding: LanguageBinding? = null
    var adapter: LanguageAdapter? = null
    /**
     * Stays false, so onResume takes the ad path, unless onViewCreated finds either flag set.
     */
    var adsRemoved: Boolean = false
    /**
     * Built by LanguageListProvider on the first read of value, when the adapter is created, then
     * kept for the fragment's life, so a recreated view reuses the same list.
     */
    val languages = lazy(LanguageListProvider(7, this))

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        binding?.let { viewBinding ->
            if (adsRemoved) {
                viewBinding.rlAdsContainer.visibility = View.GONE
            } else {
                val frame = viewBinding.flNativeAds

                activity?.let { act ->
                    when (AdConsentHelper.getAdSdk()) {
                        // Ad types 2 and 3 show a native ad through showAppLovinAd; any other type
                        // loads one under the "LanguageScreen" label.
                        2L, 3L -> {

                            AdConsentHelper.showAppLovinAd(act, frame)
                        }
                        else -> {
                            AdConsentHelper.showNativeAd(act, frame, "LanguageScreen", R.layout.gg_native_ad_unit_small)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View) {
        // Tracks the view id reported when a required view is missing
        var missingId = R.id.fl_gg_native_ads
        run bindViews@{
            val flNativeAds = ViewFinder.findChildViewById(R.id.fl_gg_native_ads, view) as FrameLayout? ?: return@bindViews
            missingId = R.id.rcv_language
            val rcvLanguage = ViewFinder.findChildViewById(R.id.rcv_language, view) as RecyclerView? ?: return@bindViews
            missingId = R.id.rl_ads_container
            val rlAdsContainer = ViewFinder.findChildViewById(R.id.rl_ads_container, view) as RelativeLayout? ?: return@bindViews
            missingId = R.id.rl_select_language
            // rl_select_language and txt_title_select_language are only checked for presence, not
            // bound.
            ViewFinder.findChildViewById(R.id.rl_select_language, view) as RelativeLayout? ?: return@bindViews
            missingId = R.id.tv_continue
            val tvContinue = ViewFinder.findChildViewById(R.id.tv_continue, view) as TextView? ?: return@bindViews
            missingId = R.id.txt_title_select_language
            ViewFinder.findChildViewById(R.id.txt_title_select_language, view) as TextView? ?: return@bindViews
            view as ConstraintLayout
            binding = LanguageBinding(flNativeAds, rcvLanguage, rlAdsContainer, tvContinue, 7)

            // Because run is inline, this return leaves onViewCreated, so a missing context leaves
            // no adapter and no click listener.
            val ctx = context ?: return
            val app = ctx.applicationContext
            adsRemoved = AdsHelper.isAdsRemoved(app) || AdsHelper.isPremium(ctx.applicationContext)

            // The adapter is stored and attached with a vertical LinearLayoutManager; it also
            // receives this fragment.
            adapter = LanguageAdapter(languages.value, this).also { languageAdapter ->
                binding?.let { viewBinding ->
                    val recyclerView = viewBinding.rcvLanguage
                    recyclerView.adapter = languageAdapter
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                }
            }
            binding?.tvContinue?.setOnClickListener(ActionClickListener(5, this))
            // The screen starts unselected: transparent background, white text, no padding.
            updateContinueButton(false)
            return
        }
        BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Updates the continue button's background, text color, and padding for the selected or unselected state.
     */
    fun updateContinueButton(isSelected: Boolean) {
        val continueBtn = binding?.tvContinue ?: return
        val ctx = context ?: return

        if (isSelected) {
            continueBtn.setBackgroundResource(R.drawable.bkg_btn_white)
            continueBtn.setTextColor(ctx.getColor(R.color.black))
            // margin_36 pads left and right only; top and bottom stay zero.
            val padding = resources.getDimensionPixelSize(R.dimen.margin_36)
            continueBtn.setPadding(padding, 0, padding, 0)
        } else {
            continueBtn.setBackgroundResource(android.R.color.transparent)
            continueBtn.setTextColor(ctx.getColor(R.color.white))
            continueBtn.setPadding(0, 0, 0, 0)
        }
    }
}
