/*
 * Resolves every view of the store screen under root when the binding is built, and keeps each one
 * as a typed field. The fields group by product: an all-features bundle, then four single products
 * (continuous export, watermark, resolution, remove ads). Each of the four has a name,
 * description, label, price, a buy view and a details view. Unlike the photo binding, the
 * constructor is public, so callers can build the binding directly as well as through bind.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View binding of activity_store. */
class StoreBinding(val root: View) {
    /**
     * Infers T from the field it initializes. The result is cast to that field's type, so a view
     * whose class does not match fails with a ClassCastException while the binding is built. An
     * absent id goes to BindingErrors.fail with its resource name.
     */
    private fun <T : View> v(id: Int): T =
        ViewFinder.findChildViewById(id, root) ?: BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * The four single-product rows, as whole containers.
     */
    val toolbar: Toolbar = v(R.id.toolbar)
    val unlockResolutionLayout: View = v(R.id.unlock_resolution_layout)
    val exportContinuouslyLayout: View = v(R.id.export_continuously_layout)
    val unlockWatermarkLayout: View = v(R.id.unlock_watermark_layout)
    val removeAdsLayout: View = v(R.id.remove_ads_layout)
    /**
     * The bundle's views. Besides its name and price, it has an original price, a discount tag, a
     * purchase type and a button, which the single products lack.
     */
    val allFeatureName: TextView = v(R.id.all_feature_name)
    val allFeatureDescription: TextView = v(R.id.all_feature_description)
    val allFeaturePrice: TextView = v(R.id.all_feature_price)
    val allFeatureOriginalPrice: TextView = v(R.id.all_feature_original_price)
    val allFeatureDiscountTag: View = v(R.id.all_feature_discount_tag)
    val allFeaturePurchaseType: TextView = v(R.id.all_feature_purchase_type)
    val allFeatureButton: TextView = v(R.id.all_feature_button)
    /**
     * From here on, each single product repeats the same six views in the same order.
     */
    val exportContinuouslyName: TextView = v(R.id.export_continuously_name)
    val exportContinuouslyDescription: TextView = v(R.id.export_continuously_description)
    val exportContinuouslyLabel: TextView = v(R.id.export_continuously_label)
    val exportContinuouslyPrice: TextView = v(R.id.export_continuously_price)
    val exportContinuouslyBuy: View = v(R.id.export_continuously_buy)
    val exportContinuouslyDetails: View = v(R.id.export_continuously_details)
    val unlockWatermarkName: TextView = v(R.id.unlock_watermark_name)
    val unlockWatermarkDescription: TextView = v(R.id.unlock_watermark_description)
    val unlockWatermarkLabel: TextView = v(R.id.unlock_watermark_label)
    val unlockWatermarkPrice: TextView = v(R.id.unlock_watermark_price)
    val unlockWatermarkBuy: View = v(R.id.unlock_watermark_buy)
    val unlockWatermarkDetails: View = v(R.id.unlock_watermark_details)
    val unlockResolutionName: TextView = v(R.id.unlock_resolution_name)
    val unlockResolutionDescription: TextView = v(R.id.unlock_resolution_description)
    val unlockResolutionLabel: TextView = v(R.id.unlock_resolution_label)
    val unlockResolutionPrice: TextView = v(R.id.unlock_resolution_price)
    val unlockResolutionBuy: View = v(R.id.unlock_resolution_buy)
    val unlockResolutionDetails: View = v(R.id.unlock_resolution_details)
    val removeAdsName: TextView = v(R.id.remove_ads_name)
    val removeAdsDescription: TextView = v(R.id.remove_ads_description)
    val removeAdsLabel: TextView = v(R.id.remove_ads_label)
    val removeAdsPrice: TextView = v(R.id.remove_ads_price)
    val removeAdsBuy: View = v(R.id.remove_ads_buy)
    val removeAdsDetails: View = v(R.id.remove_ads_details)

    companion object {
        // Lets Java callers write StoreBinding.bind(view) without going through Companion.
        @JvmStatic
        fun bind(view: View): StoreBinding = StoreBinding(view)
    }
}
