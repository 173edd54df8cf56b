/*
 * Drives an in-app store screen that lists one-time purchases and marks the ones already owned.
 * When the view is created, it counts store visits in shared preferences and reveals at most one
 * promoted feature card, chosen by the "flag_promote" argument. It then attaches to a shared
 * BillingClientLifecycle, observes its LiveData streams, and either renders cached product details
 * or asks for a product query. updateProductViews fills each card from product details and
 * shared-preference flags, while applyOwnedStates and onResume overlay ownership and ad-related
 * visibility from AdsHelper and Remote Config. Purchase updates arrive through the
 * BillingUpdatesListener callback and are passed to handlePurchases on a background coroutine.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActionClickListener
import unnamed.AdsHelper
import unnamed.BaseFragment
import unnamed.BillingClientLifecycle
import unnamed.BillingUpdatesListener
import unnamed.FragmentCallback
import unnamed.ObserverAdapter
import unnamed.StoreBinding
import unnamed.StoreClickListener
import unnamed.handlePurchases

/**
 * Hosts the store layout through BaseFragment and takes billing callbacks. Every view access goes
 * through the nullable binding, so view work that runs after onDestroyView changes nothing on
 * screen.
 */
class StoreFragment : BaseFragment(R.layout.activity_store), BillingUpdatesListener {

    /**
     * View binding for the store layout; it is non-null only between onViewCreated and
     * onDestroyView.
     */
    private var binding : StoreBinding? = null
    /**
     * Assigned in onViewCreated only when both a context and an activity are present, and read
     * afterwards by updateProductViews and onDestroyView. Because it is lateinit, reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * SKU id taken from the "flag_promote" argument, or null when none was passed. It is kept in a
     * field because onResume reads it again to decide whether the remove-ads card is shown.
     */
    private var promoteFlag : String? = null
    override fun onViewCreated(layout: View) {
        binding = StoreBinding.bind(layout)
        // No setup happens unless the fragment has both a context and an activity; preference
        // reads use the application context.
        context?.also { fragmentContext ->
            val context = fragmentContext.applicationContext
            activity?.also { activity ->
                binding?.toolbar?.setNavigationOnClickListener(ActionClickListener(10, this))
                // Count how many times the store has been opened
                val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                val editor = pref.edit()
                // Read-modify-write of the visit counter: a first visit stores 0 + 1 = 1, and the
                // next one stores 2. apply() commits the change to memory at once and writes it to
                // disk asynchronously.
                editor.putInt("k_open_shop", pref.getInt("k_open_shop", 0) + 1)
                editor.apply()
                binding?.run {
                    // All four feature cards start hidden. The all-features card is not in this
                    // list, so it stays visible whatever the promotion flag is.
                    listOf(
                        unlockResolutionLayout,
                        exportContinuouslyLayout,
                        unlockWatermarkLayout,
                        removeAdsLayout,
                    ).forEach {
                        it.visibility = View.GONE
                    }
                }
                // Arguments may be absent, in which case the flag stays null and no feature card
                // is revealed.
                promoteFlag = arguments?.getString("flag_promote")
                if (promoteFlag !=null) {
                    // Only these four SKU ids reveal a card here. "sku_premium" falls to the else
                    // branch, so for that flag the remove-ads card can only be shown later by
                    // onResume. Any other value leaves every feature card hidden.
                    when (promoteFlag) {
                        "sku_unlock_resolution" -> {
                            binding?.unlockResolutionLayout?.visibility = View.VISIBLE
                        }

                        "sku_export_continuously" -> {
                            binding?.exportContinuouslyLayout?.visibility = View.VISIBLE
                        }

                        "sku_unlock_watermark" -> {
                            binding?.unlockWatermarkLayout?.visibility = View.VISIBLE
                        }

                        "sku_remove_ads" -> {
                            binding?.removeAdsLayout?.visibility = View.VISIBLE
                        }

                        else -> Unit
                    }

                }

                // The helper is taken from the ApplicationDelegate, so the cast throws
                // ClassCastException if the application is of another type. This fragment then
                // becomes its purchasesListener; onDestroyView clears that reference again.
                billingClientLifecycle = (activity.application as ApplicationDelegate).getSharedInstance()
                billingClientLifecycle.purchasesListener = this

                viewLifecycleOwner.run {
                    // The helper observes the view lifecycle rather than the fragment lifecycle,
                    // so the events it receives end when the view is destroyed.
                    lifecycle.addObserver(billingClientLifecycle)
                }
                // The observers are tied to viewLifecycleOwner, so they stop delivering when that
                // owner is destroyed. Each FragmentCallback index selects which data stream is
                // being handled.
                billingClientLifecycle.purchasesData.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 0), 0))
                billingClientLifecycle.productsData.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 1), 0))
                billingClientLifecycle.subscriptionsData.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 2), 0))
                billingClientLifecycle.inAppData.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 3), 0))
                billingClientLifecycle.ownedData.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 4), 0))

                binding?.run {
                    allFeatureOriginalPrice.run {
                        // OR-ing the flag adds the strike-through and keeps whatever paint flags
                        // the view already had.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
                // Product details get their own callback index, registered before the cached value
                // is inspected just below.
                billingClientLifecycle.productDetailsData.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(FragmentCallback(this, 5), 0)
                )
                // Cached details are rendered at once. A null or empty list calls queryProducts
                // instead, so a query is requested only when nothing usable is cached. For
                // example, reopening the store after an earlier successful query finds a non-empty
                // list and skips the query.
                billingClientLifecycle.productDetailsData.value?.also {
                    if (it.isEmpty()) {
                        billingClientLifecycle.queryProducts()
                    } else {
                        updateProductViews()
                    }
                } ?: billingClientLifecycle.queryProducts()
                // Runs after the product handling, so owned states from AdsHelper are applied even
                // when no product details have been rendered yet.
                applyOwnedStates()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.also { fragmentContext ->
            val context = fragmentContext.applicationContext
            // Ownership can change while the store is not in front, so owned states are reapplied
            // on every resume.
            applyOwnedStates()
            // The remove-ads card is hidden when the user has premium or has bought ad removal;
            // the let checks the purchase only when premium is false. It is also hidden when the
            // Remote Config string "show_native_ads" is "0". Otherwise it is shown only for the
            // "sku_premium" or "sku_remove_ads" promotion. For any other flag its visibility stays
            // as onViewCreated left it.
            if (AdsHelper.isPremium(context).let { if (!it) AdsHelper.isRemoveAdsPurchased(context) else true }) {
                binding?.removeAdsLayout?.visibility = View.GONE
            } else if (FirebaseRemoteConfig.getInstance().getString("show_native_ads") == "0") {
                binding?.removeAdsLayout?.visibility = View.GONE
            } else if (promoteFlag == "sku_premium" || promoteFlag == "sku_remove_ads") {
                binding?.removeAdsLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Detaches this fragment from the billing lifecycle and drops the view binding.
     */
    override fun onDestroyView() {
        // Drops the listener reference set in onViewCreated, so the shared helper no longer points
        // at this fragment once its view is gone.
        super.onDestroyView()
        billingClientLifecycle.run {
            purchasesListener = null
        }
        // With the binding null, later calls to updateProductViews or applyOwnedStates skip all
        // view work.
        binding = null
    }

    /**
     * Renders the cards from productDetailsData. Nothing happens when the binding, context, host
     * activity or details list is missing. Null entries and entries with a null productId are
     * skipped. Product ids outside the five handled below match no branch, so their views stay as
     * they were.
     */
    override fun updateProductViews() {
        binding?.run {
            context?.also { cxt ->
                getHostActivity()?.also { activity ->
                    if (billingClientLifecycle.productDetailsData.value != null) {
                        for (item in billingClientLifecycle.productDetailsData.value ?: emptyList()) {
                            val sku = item?.productId
                            if (item == null || sku == null) continue
                            // Each per-feature card counts as paid when either its own SKU key or
                            // "sku_premium" is true in the package-named shared preferences, so a
                            // stored premium flag marks every feature owned. The premium card
                            // itself is judged by AdsHelper.isPremium instead.
                            when (sku) {
                                "sku_premium" -> {
                                    allFeatureName.text = item.title
                                    // Line breaks are stripped from the premium description only;
                                    // the other cards show their descriptions unchanged.
                                    allFeatureDescription.text = item.description.replace("\n", "")
                                    val context: Context = cxt.applicationContext
                                    if (AdsHelper.isPremium(context)) {
                                        allFeaturePrice.text = getString(R.string.paid)
                                        allFeatureOriginalPrice.text = ""
                                        allFeatureDiscountTag.visibility = View.GONE
                                        allFeaturePurchaseType.visibility = View.GONE
                                        allFeatureButton.text = getString(R.string.activated)
                                        allFeatureButton.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                        // With its listener removed, the activated button has no
                                        // click action.
                                        allFeatureButton.setOnClickListener(null)
                                    } else {
                                        val priceInfo = item.oneTimePurchaseOfferDetails
                                        // A product without one-time offer details leaves this
                                        // card's price, tags and button unchanged.
                                        if (priceInfo != null) {
                                            allFeaturePrice.text = priceInfo.formattedPrice
                                            val discountCurrency = priceInfo.priceCurrencyCode
                                            // The price in micros is an integer number of
                                            // millionths of the currency unit, so 2_990_000 means
                                            // 2.99.
                                            val priceMicros = priceInfo.priceAmountMicros
                                            // Undiscounted price, shown struck through next to the sale price
                                            val originalAmount = priceMicros * 1.715 / 1_000_000.0
                                            var discountOriginalPrice = ""
                                            // NumberFormat formats for the device's default
                                            // locale. Setting the product's ISO currency code also
                                            // sets the symbol and the fraction digits.
                                            try {
                                                 discountOriginalPrice =
                                                     NumberFormat.getCurrencyInstance().apply {
                                                        currency = Currency.getInstance(discountCurrency)
                                                    }.format(originalAmount)
                                            } catch (e: Exception) {
                                                // Currency.getInstance throws for a code it does not
                                                // recognise. The fallback then builds a plain string
                                                // such as "5.13 USD" from the example above.
                                                discountOriginalPrice = java.lang.String.format("%.2f %s", originalAmount, discountCurrency)
                                            }
                                            allFeatureOriginalPrice.text = discountOriginalPrice
                                            allFeaturePurchaseType.text =
                                                getString(R.string.one_time_purchase).trim()
                                            allFeaturePurchaseType.visibility = View.VISIBLE
                                            allFeatureDiscountTag.visibility = View.VISIBLE
                                            // Each StoreClickListener gets the product details and
                                            // an integer code. The codes differ per button: 6
                                            // here, 0 and 1 for export, 2 and 3 for watermark, 7
                                            // and 8 for resolution, and 4 and 5 for remove ads.
                                            allFeatureButton.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    6,
                                                )
                                            )
                                        }
                                    }
                                }
                                "sku_export_continuously" -> {
                                    exportContinuouslyName.text = item.title
                                    exportContinuouslyDescription.text = item.description
                                    val context = cxt.applicationContext
                                    val prefs =
                                        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                                    // Both keys default to false, so a device that has never
                                    // stored either flag shows the purchasable state.
                                    if (prefs.getBoolean("sku_export_continuously", false) || prefs.getBoolean("sku_premium", false)) {
                                        exportContinuouslyPrice.text = getString(R.string.paid)
                                        exportContinuouslyPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                        // Owned cards get a gray background and gray text, and
                                        // both the buy and details controls lose their listeners.
                                        // The same block appears in applyOwnedStates.
                                        exportContinuouslyPrice.setTextColor(Color.parseColor("#888888"))
                                        exportContinuouslyLabel.text = getString(R.string.paid)
                                        exportContinuouslyBuy.setOnClickListener(null)
                                        exportContinuouslyDetails.setOnClickListener(null)
                                    } else {
                                        val priceInfo = item.oneTimePurchaseOfferDetails
                                        if (priceInfo != null) {
                                            exportContinuouslyPrice.text = priceInfo.formattedPrice
                                            // The buy button and the details row use the same
                                            // product but get separate codes, and the price text
                                            // is mirrored into the label.
                                            exportContinuouslyBuy.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    0,
                                                )
                                            )
                                            exportContinuouslyLabel.text = priceInfo.formattedPrice
                                            exportContinuouslyDetails.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    1,
                                                )
                                            )
                                        }
                                    }
                                }

                                "sku_unlock_watermark" -> {
                                    unlockWatermarkName.text = item.title
                                    unlockWatermarkDescription.text = item.description
                                    val context = cxt.applicationContext
                                    val prefs =
                                        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                                    if (prefs.getBoolean("sku_unlock_watermark", false) || prefs.getBoolean("sku_premium", false)) {
                                        unlockWatermarkPrice.text = getString(R.string.paid)
                                        unlockWatermarkPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                        unlockWatermarkPrice.setTextColor(Color.parseColor("#888888"))
                                        unlockWatermarkLabel.text = getString(R.string.paid)
                                        unlockWatermarkBuy.setOnClickListener(null)
                                        unlockWatermarkDetails.setOnClickListener(null)
                                    } else {
                                        val priceInfo = item.oneTimePurchaseOfferDetails
                                        if (priceInfo != null) {
                                            unlockWatermarkPrice.text = priceInfo.formattedPrice
                                            unlockWatermarkBuy.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    2,
                                                )
                                            )
                                            unlockWatermarkLabel.text = priceInfo.formattedPrice
                                            unlockWatermarkDetails.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    3,
                                                )
                                            )
                                        }
                                    }
                                }

                                "sku_unlock_resolution" -> {
                                    unlockResolutionName.text = item.title
                                    unlockResolutionDescription.text = item.description
                                    val context = cxt.applicationContext
                                    var prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                                    // Same ownership rule as the other feature cards: its own key
                                    // or the premium key marks it as paid.
                                    if (prefs.getBoolean("sku_unlock_resolution", false) || prefs.getBoolean("sku_premium", false)) {
                                        unlockResolutionPrice.text = getString(R.string.paid)
                                        unlockResolutionPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                        unlockResolutionPrice.setTextColor(Color.parseColor("#888888"))
                                        unlockResolutionLabel.text = getString(R.string.paid)
                                        unlockResolutionBuy.setOnClickListener(null)
                                        unlockResolutionDetails.setOnClickListener(null)
                                    } else {
                                        val priceInfo = item.oneTimePurchaseOfferDetails
                                        if (priceInfo != null) {
                                            unlockResolutionPrice.text = priceInfo.formattedPrice
                                            unlockResolutionBuy.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    7,
                                                )
                                            )
                                            unlockResolutionLabel.text = priceInfo.formattedPrice
                                            unlockResolutionDetails.setOnClickListener(
                                                StoreClickListener(
                                                    cxt,
                                                    this@StoreFragment,
                                                    activity,
                                                    item,
                                                    8,
                                                )
                                            )
                                        }
                                    }
                                }

                                "sku_remove_ads" -> {
                                    removeAdsName.text = item.title
                                    removeAdsDescription.text = item.description
                                    val context = cxt.applicationContext
                                    // valid starts as true and is set back to true if Remote
                                    // Config throws. As a result, only a successful read of
                                    // "en_as" that returns 0 puts the card into the disabled look
                                    // of the else branch.
                                    var valid = true
                                    try {
                                        valid = FirebaseRemoteConfig.getInstance().getLong("en_as") != 0L
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        valid = true
                                    }
                                    if (valid) {
                                        var prefs = context.getSharedPreferences(
                                            context.packageName,
                                            Context.MODE_PRIVATE
                                        )
                                        // The ownership check here runs only when valid is true;
                                        // otherwise the preferences are not read at all.
                                        if (prefs.getBoolean(
                                                "sku_remove_ads",
                                                false
                                            ) || prefs.getBoolean(
                                                "sku_premium",
                                                false
                                            )
                                        ) {
                                            removeAdsPrice.text = getString(R.string.paid)
                                            removeAdsPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                            removeAdsPrice.setTextColor(Color.parseColor("#888888"))
                                            removeAdsLabel.text = getString(R.string.paid)
                                            removeAdsBuy.setOnClickListener(null)
                                            removeAdsDetails.setOnClickListener(null)
                                        } else {
                                            // As with the other cards, a missing one-time offer
                                            // leaves the remove-ads price and listeners as they
                                            // were.
                                            val priceInfo = item.oneTimePurchaseOfferDetails
                                            if (priceInfo != null) {
                                                removeAdsPrice.text = priceInfo.formattedPrice
                                                removeAdsBuy.setOnClickListener(
                                                    StoreClickListener(
                                                        cxt,
                                                        this@StoreFragment,
                                                        activity,
                                                        item,
                                                        4,
                                                    )
                                                )
                                                removeAdsLabel.text = priceInfo.formattedPrice
                                                removeAdsDetails.setOnClickListener(
                                                    StoreClickListener(
                                                        cxt,
                                                        this@StoreFragment,
                                                        activity,
                                                        item,
                                                        5,
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // Shows the same gray, non-clickable look as an owned
                                        // product, whatever the preferences say.
                                        removeAdsPrice.text = getString(R.string.paid)
                                        removeAdsPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                                        removeAdsPrice.setTextColor(Color.parseColor("#888888"))
                                        removeAdsLabel.text = getString(R.string.paid)
                                        removeAdsBuy.setOnClickListener(null)
                                        removeAdsDetails.setOnClickListener(null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overlays owned states from AdsHelper on the cards, without needing product details. It only
     * ever switches cards to the owned look and never restores prices or listeners.
     */
    fun applyOwnedStates() {
        context?.also { fragmentContext ->
            val context = fragmentContext.applicationContext
            binding?.run {
                // The checks are independent, so any number of the five cards can be marked in one
                // pass.
                if (AdsHelper.isPremium(context)) {
                    allFeaturePrice.text = getString(R.string.paid)
                    allFeatureOriginalPrice.text = ""
                    allFeatureDiscountTag.visibility = View.GONE
                    allFeaturePurchaseType.visibility = View.GONE
                    allFeatureButton.text = getString(R.string.activated)
                    allFeatureButton.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    allFeatureButton.setOnClickListener(null)
                }
                if (AdsHelper.isResolutionUnlocked(context)) {
                    unlockResolutionPrice.text = getString(R.string.paid)
                    unlockResolutionPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    unlockResolutionPrice.setTextColor(Color.parseColor("#888888"))
                    unlockResolutionLabel.text = getString(R.string.paid)
                    unlockResolutionBuy.setOnClickListener(null)
                    unlockResolutionDetails.setOnClickListener(null)
                }
                if (AdsHelper.isExportContinuouslyUnlocked(context)) {
                    exportContinuouslyPrice.text = getString(R.string.paid)
                    exportContinuouslyPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    exportContinuouslyPrice.setTextColor(Color.parseColor("#888888"))
                    exportContinuouslyLabel.text = getString(R.string.paid)
                    exportContinuouslyBuy.setOnClickListener(null)
                    exportContinuouslyDetails.setOnClickListener(null)
                }
                if (AdsHelper.isWatermarkUnlocked(context)) {
                    unlockWatermarkPrice.text = getString(R.string.paid)
                    unlockWatermarkPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    unlockWatermarkPrice.setTextColor(Color.parseColor("#888888"))
                    unlockWatermarkLabel.text = getString(R.string.paid)
                    unlockWatermarkBuy.setOnClickListener(null)
                    unlockWatermarkDetails.setOnClickListener(null)
                }
                // Uses the same gray styling and listener removal as the remove-ads branch in
                // updateProductViews.
                if (AdsHelper.isRemoveAdsPurchased(context)) {
                    removeAdsPrice.text = getString(R.string.paid)
                    removeAdsPrice.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    removeAdsPrice.setTextColor(Color.parseColor("#888888"))
                    removeAdsLabel.text = getString(R.string.paid)
                    removeAdsBuy.setOnClickListener(null)
                    removeAdsDetails.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Ignores null or empty lists. The list is copied into an array before the coroutine starts,
     * so later changes to the caller's list do not affect the batch passed to handlePurchases.
     */
    override fun onPurchasesUpdated(purchases: MutableList<Purchase>?) {
        context?.also { fragmentContext ->
            val context = fragmentContext.applicationContext
            if (context != null && purchases != null && purchases.isNotEmpty()) {
                val p = purchases.toTypedArray()
                // The work runs on Dispatchers.IO inside the view lifecycle scope, so the
                // coroutine is cancelled when the view's lifecycle is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    handlePurchases(context, p)
                }
            }
        }
    }
}
