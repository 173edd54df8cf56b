/*
 * Shows a store popup for the premium product, with its price and a struck-through higher
 * reference price, and switches to an "activated" look once ads are removed. onViewCreated counts
 * the opening in shared preferences, then binds to the application-wide billing helper as its
 * purchases listener and lifecycle observer. It may leave at once, or else watch purchases and
 * product details, load or query prices, and schedule a recheck of the paid state. Purchase
 * updates are handed to handlePurchases off the main thread. navigateAfterPopup picks the exit
 * route from the "ifrom" argument, and onDestroyView detaches everything the view set up.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.Purchase
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.BillingClientLifecycle
import unnamed.BillingUpdatesListener
import unnamed.Intro2Binding
import unnamed.handlePurchases
import unnamed.isAdsRemoved
import unnamed.launchBillingFlow

class StorePopupFragment : BaseFragment(R.layout.activity_popup_store), BillingUpdatesListener {

    /**
     * Main-thread handler that holds the delayed paid-state recheck.
     */
    var uiHandler: Handler? = null
    /**
     * Set in onViewCreated and nulled in onDestroyView; methods that touch views return early
     * while it is null.
     */
    var binding: Intro2Binding? = null
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Value of the "ifrom" argument; navigateAfterPopup chooses its route from it.
     */
    var sourceFrom: String? = null
    var openShopPopupCount: Int = 1

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending two-second recheck so it cannot run after the view is gone.
        uiHandler?.removeCallbacksAndMessages(null)
        // Stops the shared billing helper from calling back into this fragment after its view is
        // destroyed.
        billingClientLifecycle.purchasesListener = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        showPaidState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Intro2Binding.bind(view)

        val context = context ?: return
        val appContext = context.applicationContext
        val activity = activity ?: return

        val sharedPreferences = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
        // Read, add one, write back: a stored 3 becomes 4 in both the field and the preference.
        sharedPreferences.edit {
            openShopPopupCount = sharedPreferences.getInt("k_open_shop_popup", 0) + 1
            putInt("k_open_shop_popup", openShopPopupCount)
        }
        sharedPreferences.edit {
            putInt("k_open_shop", sharedPreferences.getInt("k_open_shop", 0) + 1)
        }

        // The helper is application-wide, so this fragment sets itself as listener and ties the
        // helper's observation to the view lifecycle, not to the fragment.
        billingClientLifecycle = (activity.application as ApplicationDelegate).getSharedInstance()
        billingClientLifecycle.purchasesListener = this
        viewLifecycleOwner.lifecycle.addObserver(billingClientLifecycle)

        sourceFrom = arguments?.getString("ifrom")
        // When ads are already removed and the popup came from intro or create_new, the store is
        // skipped and navigation continues straight away.
        if (appContext.isAdsRemoved() && (sourceFrom == "intro" || sourceFrom == "create_new")) {
            navigateAfterPopup()
            return
        }

        billingClientLifecycle.purchases.observe(viewLifecycleOwner, Observer {
            // showPaidState runs only for a non-empty list in which no purchase contains the first
            // purchase option's product id.
            if (!it.isNullOrEmpty() && it.none { purchase ->
                    purchase.products.contains(billingClientLifecycle.purchaseOptions.value?.firstOrNull()?.productId)
                }) {
                showPaidState()
            }
        })

        // A second paid-state check, two seconds after setup.
        uiHandler = Handler(Looper.getMainLooper()).apply {
            postDelayed({
                showPaidState()
            }, 2000L)
        }

        binding?.apply {
            closeButton.setOnClickListener {
                navigateAfterPopup()
            }
            originalPriceView.paintFlags = originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Redraws prices on each new details value; the check below fills them at once when
        // details are already loaded, otherwise it asks for a query.
        val sks = billingClientLifecycle.skuDetails
        sks.observe(viewLifecycleOwner, Observer {
            updatePrices()
        })

        val details = billingClientLifecycle.skuDetails.value
        if (!details.isNullOrEmpty()) {
            updatePrices()
        } else {
            billingClientLifecycle.querySkuDetails()
        }

        showPaidState()
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        val context = context ?: return
        val appContext = context.applicationContext ?: return
        if (!purchases.isNullOrEmpty()) {
            // The block from handlePurchases runs on the IO dispatcher in the view's scope, so it
            // is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
                CoroutineStart.DEFAULT,
                handlePurchases(this, appContext, purchases.toTypedArray())
            )
        }
    }

    override fun updatePrices() {
        val binding = binding ?: return
        val priceView = binding.priceView
        val originalPriceView = binding.originalPriceView
        val buyButton = binding.buyButton
        val context = context ?: return
        val activity = activity ?: return
        val details = billingClientLifecycle.skuDetails.value ?: return
        for (productDetails in details) {
            // Only the "sku_premium" entry changes the views; other products are ignored.
            if (productDetails?.productId == "sku_premium") {
                val appCtx: Context = context.applicationContext
                if (appCtx.isAdsRemoved()) {
                    originalPriceView.text = ""
                    priceView.text = getString(R.string.paid)
                    buyButton.text = getString(R.string.activated)
                    buyButton.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
                    buyButton.setOnClickListener(null)
                    continue
                }
                // Products with no one-time offer leave the views unchanged.
                val price = productDetails.oneTimePurchaseOfferDetails ?: continue
                priceView.text = price.formattedPrice
                val priceMicros = price.priceAmountMicros
                val currency = price.priceCurrencyCode
                // Crossed-out reference price, derived from the real price
                val originalAmount: Double = priceMicros * 1.715 / 1_000_000.0
                val originalPriceText: String? = try {
                    NumberFormat.getCurrencyInstance().run {
                        // Currency.getInstance throws on an unknown code; the fallback then prints
                        // plain text such as "5.13 USD".
                        this.currency = Currency.getInstance(currency)
                        this.format(originalAmount)
                    }
                } catch (ex: Exception) {
                    String.format("%.2f %s", originalAmount, currency)
                }
                originalPriceView.text = originalPriceText
                buyButton.setOnClickListener {
                    // Tapping buy starts the purchase flow for this product.
                    launchBillingFlow(context, this, activity, productDetails)
                }
            }
        }
    }

    /**
     * Does nothing unless ads are removed; it applies the same view changes as the paid branch of
     * updatePrices, and repeated calls are harmless.
     */
    fun showPaidState() {
        val context = context ?: return
        val binding = binding ?: return
        val buyButton = binding.buyButton
        val appContext = context.applicationContext
        if (appContext.isAdsRemoved()) {
            binding.originalPriceView.text = ""
            binding.priceView.text = getString(R.string.paid)
            buyButton.text = getString(R.string.activated)
            buyButton.setBackgroundResource(R.drawable.bkg_btn_dark_gray)
            buyButton.setOnClickListener(null)
        }
    }

    fun navigateAfterPopup() {
        if (!isAdded) return
        val navController = findNavController()
        val currentDestination = navController.currentBackStackEntry
        // Acts only while the popup is the current back-stack entry, so a second call after
        // leaving does not navigate from another screen.
        if (currentDestination?.destination?.id == R.id.fragment_store_popup) {
            when (sourceFrom) {
                "intro" -> {
                    navController.navigate(R.id.action_store_popup_to_main)
                }

                "create_new" -> {
                    navController.navigate(R.id.action_store_popup_to_album)
                }

                else -> {
                    // Pops back; when nothing can be popped, the activity is finished instead.
                    if (!navController.popBackStack()) activity?.finish()
                }
            }
        }
    }
}
