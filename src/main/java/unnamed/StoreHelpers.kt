package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.fragment.StorePopupFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Whether ads are off: remote `en_as` 0, or remove-ads or premium owned ([AdsHelper.isAdFree]). */
fun Context.isAdsRemoved(): Boolean = AdsHelper.isAdFree(this)

/**
 * The JvmName keeps this getter from clashing with the function isAdsRemoved() above, since both
 * would compile to isAdsRemoved(Context).
 */
@get:JvmName("adsRemoved")
val Context.isAdsRemoved: Boolean
    get() = isAdsRemoved()

/** Checks purchases with the app's own check and stores the sku_* flags (RestorePurchases, mode 0). */
fun handlePurchases(context: Context, purchases: Array<Purchase>) {
    // The application must be an ApplicationDelegate, or the cast throws.
    val billing = (context.applicationContext as ApplicationDelegate).getSharedInstance()
    // invokeSuspend is called directly, so the check runs on the calling thread and not in a
    // coroutine.
    RestorePurchases(billing, purchases.asList(), null, 0).invokeSuspend(Unit)
}

/** The store popup's purchases: checked and stored as above, then its paid state is shown. */
fun handlePurchases(fragment: StorePopupFragment, context: Context, purchases: Array<Purchase>): suspend CoroutineScope.() -> Unit = {
    handlePurchases(context, purchases)
    withContext(Dispatchers.Main) { fragment.showPaidState() }
}

/** The store popup's buy button: logged like the store's bundle button, then the purchase flow starts. */
fun launchBillingFlow(context: Context, fragment: StorePopupFragment, activity: FragmentActivity, details: ProductDetails) {
    // Logged before the flow starts, so a cancelled purchase is still counted.
    FirebaseAnalytics.getInstance(context.applicationContext).logEvent("on_store_click", BundleUtil.newStringBundle("btn", "buy_all"))
    fragment.billingClientLifecycle.launchBillingFlow(activity, details)
}
