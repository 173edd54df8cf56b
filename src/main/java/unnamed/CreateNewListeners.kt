package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCreateNew

/**
 * The home screen's buttons: (fragment, context) is "create new", (context, fragment) is "remove ads"
 * (the store, offering the remove-ads purchase).
 */
class CreateNewClickListener private constructor(
    private val fragment: FragmentCreateNew,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Only the argument order picks the button: fragment first is create new (0), context first is
     * remove ads (1).
     */
    constructor(fragment: FragmentCreateNew, context: Context) : this(fragment, context, 0)
    constructor(context: Context, fragment: FragmentCreateNew) : this(fragment, context, 1)

    override fun onClick(v: View?) {
        when (kind) {
            // With ads shown and the photo permission granted, the store popup comes first; it goes on
            // to the album. Otherwise the album, or the permission screen first.
            0 -> if (!fragment.adsRemoved && Permissions.hasPhotoPermission(context)) {
                // ifrom tells the store popup which screen opened it.
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.action_create_new_to_store_popup, Bundle().apply { putString("ifrom", "create_new") })
            } else {
                fragment.openNextScreen()
            }
            1 -> AdsHelper.openRemoveAds(context, fragment)
        }
    }
}

/** The home screen's native ad, shown once its container is laid out, above the guideline at 0.6. */
class ShowNativeAdTask(
    private val binding: CreateNewBinding,
    private val fetcher: AdNativeUnifiedFetcherUtil,
    private val context: Context,
    private val placement: AdPlacement,
    kind: Int
) : Runnable {
    override fun run() {
        // The container becomes visible before the ad is requested, so the ad has a visible place
        // to appear.
        binding.adsContainer.visibility = View.VISIBLE
        // The guideline percent is a fraction of the parent: 0.6 places it at 60%.
        binding.spaceGuideline.setGuidelinePercent(0.6f)
        fetcher.showNativeAd(context, placement, false, "MainScreen")
    }
}
