package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdsHelper
import unnamed.BillingClientLifecycle

/**
 * The store and the store popup with the billing stand-in (unpaid). The popup's close
 * after the intro (home) is part of OnboardingTest's first run.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private lateinit var activity: ActivityMain
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    /**
     * Read through each time, because reset replaces the instance before every test.
     */
    private val billing get() = BillingClientLifecycle.instance

    @Before
    fun reset() {
        // Cleared so that the next start builds a fresh instance; otherwise its values would carry
        // over from an earlier test.
        BillingClientLifecycle.instance = null
        // The purchase list is static in BillingClient, so it is emptied before each test.
        BillingClient.setTestPurchases()
    }

    private fun at() = activity.navController.currentDestination!!.id
    private fun view(id: Int): View = Host.screen(activity)!!.requireView().requireViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun click(id: Int) {
        view(id).performClick()
        Host.idle(100)
    }

    /** A returning user's start (language chosen, within the remote window): splash, then home. */
    private fun startAtHome() {
        activity = Host.returningUser().get()
        assertEquals(R.id.fragment_create_new, at())
    }

    /** Lets the purchase checks (on background threads) finish and post their results. */
    private fun settle() = repeat(20) { Host.idle(50); Thread.sleep(25) }

    /** Play's answer to the product query, which the stand-in never gives: one-time offers at $1.99. */
    @Suppress("UNCHECKED_CAST")
    private fun offersArrive(vararg ids: String) {
        (billing.productDetails as MutableLiveData<Any?>).value = ids.map { id ->
            object : ProductDetails() {
                override fun getProductId() = id
                override fun getTitle() = "Title $id"
                override fun getDescription() = "About\n$id"
                override fun getOneTimePurchaseOfferDetails() = object : OneTimePurchaseOfferDetails() {
                    override fun getFormattedPrice() = "$1.99"
                    // $1.99 in micros: 1.99 × 1,000,000.
                    override fun getPriceAmountMicros() = 1_990_000L
                    override fun getPriceCurrencyCode() = "USD"
                }
            }
        }
        Host.idle(100)
    }

    private fun visibleRows() = listOf(R.id.unlock_resolution_layout, R.id.export_continuously_layout,
        R.id.unlock_watermark_layout, R.id.remove_ads_layout).filter { view(it).visibility == View.VISIBLE }

    private fun nothingUnlocked() {
        for (sku in BillingClientLifecycle.skuList) assertFalse(sku, prefs.getBoolean(sku, false))
        // The values must be false, not merely unset: the checks have to have run and found
        // nothing.
        assertEquals(false, billing.purchasesData.value)
        assertEquals(false, billing.state.value)
    }

    @Test
    fun fromHomeTheStoreMarksRemoveAdsAndBuyingEndsUnpaid() {
        startAtHome()
        click(R.id.img_remove_ads)
        assertEquals(R.id.fragment_store, at())
        assertEquals(listOf(R.id.remove_ads_layout), visibleRows())
        // Each opening of the store adds one to k_open_shop.
        assertEquals(1, prefs.getInt("k_open_shop", 0))
        // The stand-in offers nothing: no prices, and the buy buttons do nothing.
        settle()
        assertEquals("", text(R.id.all_feature_price))
        // The buy button gets its listener only once offers have arrived.
        assertFalse(view(R.id.all_feature_button).hasOnClickListeners())
        // With offers, prices show (the bundle with its struck-through reference price) and buy
        // starts Play's purchase flow, which the stand-in ends unpaid.
        offersArrive("sku_premium", "sku_remove_ads")
        assertEquals("$1.99", text(R.id.all_feature_price))
        assertEquals("$1.99", text(R.id.remove_ads_price))
        assertTrue((view(R.id.all_feature_original_price) as TextView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertTrue(text(R.id.all_feature_original_price).contains("3.41"))
        click(R.id.all_feature_button)
        click(R.id.remove_ads_buy)
        settle()
        assertEquals(R.id.fragment_store, at())
        // After the failed flow, the button goes back to its buy text and nothing is marked
        // bought.
        assertEquals(app.getString(R.string.buy), text(R.id.all_feature_button))
        assertEquals("$1.99", text(R.id.remove_ads_price))
        nothingUnlocked()
        // The toolbar's up arrow goes back home.
        val toolbar = view(R.id.toolbar) as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Host.idle(100)
        assertEquals(R.id.fragment_create_new, at())
    }

    @Test
    fun fromSettingsTheStoreOffersPremiumWithRemoveAds() {
        startAtHome()
        activity.binding.bottomBar.selectedItemId = R.id.fragment_setting
        Host.idle(300)
        assertEquals(R.id.fragment_setting, at())
        click(R.id.iv_banner)
        assertEquals(R.id.fragment_store, at())
        // The banner opens the store with the premium SKU as its flag_promote argument.
        assertEquals("sku_premium", activity.navController.currentBackStackEntry!!.arguments!!.getString("flag_promote"))
        // The single unlocks stay hidden; remove-ads is offered alongside while ads are shown.
        assertEquals(listOf(R.id.remove_ads_layout), visibleRows())
    }

    @Test
    fun aPurchaseGoesThroughTheAppsCheckWhichCannotVerifyIt() {
        val purchase = Purchase("{\"productId\":\"sku_premium\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "c2ln")
        // Set before the start, so the purchase query made at start answers with it.
        BillingClient.setTestPurchases(purchase)
        startAtHome()
        settle()
        // Billing reported it to the app at start ...
        assertEquals(listOf(purchase), billing.purchases.value)
        // ... and the app's check (its endpoint is hidden) verifies none of it, so nothing unlocks:
        // home still offers remove-ads, and the store still sells the bundle.
        assertTrue(AdsHelper.verifyPurchases(app, app.packageName, arrayOf(purchase)).isEmpty())
        nothingUnlocked()
        assertEquals(View.VISIBLE, view(R.id.img_remove_ads).visibility)
        click(R.id.img_remove_ads)
        settle()
        nothingUnlocked()
        assertEquals(app.getString(R.string.buy), text(R.id.all_feature_button))
        assertEquals(listOf(R.id.remove_ads_layout), visibleRows())
    }

    @Test
    fun thePopupFromCreateNewBuysUnpaidAndClosesToTheAlbum() {
        // The grant and the media store let the album open after the popup closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        FakeMediaStore.install()
        startAtHome()
        click(R.id.tv_create_new)
        assertEquals(R.id.fragment_store_popup, at())
        assertEquals("create_new", Host.screen(activity)!!.requireArguments().getString("ifrom"))
        // The popup keeps its own count, apart from the store's k_open_shop.
        assertEquals(1, prefs.getInt("k_open_shop_popup", 0))
        offersArrive("sku_premium")
        assertEquals("$1.99", text(R.id.price_view))
        click(R.id.buy_button)
        settle()
        assertEquals(R.id.fragment_store_popup, at())
        assertEquals(app.getString(R.string.upgrade), text(R.id.buy_button))
        nothingUnlocked()
        click(R.id.close_button)
        assertEquals(R.id.fragment_album, at())
        // Closing goes on to the album with create-new kept beneath it, so back returns there.
        assertEquals(R.id.fragment_create_new, activity.navController.previousBackStackEntry!!.destination.id)
    }
}
