/*
 * Connects to the billing library, queries the five in-app products and the user's existing
 * purchases, and publishes the results as LiveData: a product-details list, the raw purchase list
 * and five feature flags. Lifecycle onCreate builds the client and starts the connection.
 * onBillingSetupFinished then queries product details plus subs and inapp purchases. Every
 * purchase result, whether from a query or a new purchase, funnels into handlePurchases, which
 * recomputes the flags, verifies and acknowledges newly seen purchased items and launches
 * RestorePurchases coroutines. The flags start from AdsHelper's stored values, so observers see a
 * value before billing answers.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Acts as its own listener for every billing callback (connection state, product details, purchase
 * queries and purchase updates), so all results come back to this one instance.
 */
public final class BillingClientLifecycle implements
        DefaultLifecycleObserver, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener, PurchasesUpdatedListener {

    public final @NonNull ApplicationDelegate applicationDelegate;
    /**
     * Main-thread scope with a SupervisorJob, so a failed child coroutine does not cancel the
     * others launched from here.
     */
    public final @NonNull CoroutineScope scope;

    /**
     * Null until onCreate builds it. launchBillingFlow and queryProductDetails check isReady and
     * otherwise call startConnection; handlePurchases calls acknowledgePurchase on it directly.
     */
    public @Nullable BillingClient billingClient;
    public @Nullable BillingUpdatesListener purchasesListener;
    /**
     * Holds the List<ProductDetails> from the last successful details query. It is an empty list
     * when the store returned none and is left untouched when a query fails.
     */
    public final @NonNull MutableLiveData productDetails;
    /**
     * Last purchase list posted by handlePurchases. Each new list is compared against it, so
     * verification, acknowledgement and the second RestorePurchases launch run only when the list
     * changed.
     */
    public final @NonNull MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    /**
     * Each of these five flags is computed as "own product purchased OR sku_premium purchased", so
     * owning premium turns all of them on.
     */
    public final @NonNull MutableLiveData adsRemoved;
    public final @NonNull MutableLiveData premiumUnlocked;
    public final @NonNull MutableLiveData resolutionUnlocked;
    public final @NonNull MutableLiveData continuousExportUnlocked;
    public final @NonNull MutableLiveData watermarkUnlocked;

    public static final @NonNull Object LOCK = new Object();
    /**
     * The five product ids requested as inapp products. They are also the ids whose presence in a
     * purchased item sets the matching flag.
     */
    public static final @NonNull List<String> skuList = CollectionsKt.listOf(new String[]{"sku_unlock_resolution", "sku_export_continuously", "sku_unlock_watermark", "sku_remove_ads", "sku_premium"});

    public static volatile BillingClientLifecycle instance;

    public BillingClientLifecycle(final @NonNull ApplicationDelegate applicationDelegate) {
        final @NonNull CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

        this.applicationDelegate = applicationDelegate;
        this.scope = scope;

        this.productDetails = new MutableLiveData();
        this.adsRemoved = new MutableLiveData();
        this.premiumUnlocked = new MutableLiveData();
        this.resolutionUnlocked = new MutableLiveData();
        this.continuousExportUnlocked = new MutableLiveData();
        this.watermarkUnlocked = new MutableLiveData();

        // setValue only works on the main thread, so the constructor must run there; later updates
        // use postValue instead. If restorePremiumFlags returns true, every flag starts true
        // regardless of its own check.
        this.adsRemoved.setValue(AdsHelper.isAdFree(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.premiumUnlocked.setValue(AdsHelper.restorePremiumFlags(applicationDelegate));

        this.resolutionUnlocked.setValue(AdsHelper.canUnlockResolution(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.continuousExportUnlocked.setValue(AdsHelper.canExportContinuously(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.watermarkUnlocked.setValue(AdsHelper.isWatermarkUnlocked(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

    }

    // The names the store screens and the splash read these values under.
    public LiveData<Boolean> getPurchasesData() { return premiumUnlocked; }
    public LiveData<Boolean> getProductsData() { return adsRemoved; }
    public LiveData<Boolean> getSubscriptionsData() { return resolutionUnlocked; }
    public LiveData<Boolean> getInAppData() { return continuousExportUnlocked; }
    public LiveData<Boolean> getOwnedData() { return watermarkUnlocked; }
    /**
     * Same LiveData as getProductsData, so observers of either see the same value.
     */
    public LiveData<Boolean> getState() { return adsRemoved; }
    public LiveData<List<ProductDetails>> getProductDetailsData() { return productDetails; }
    /**
     * getSkuDetails and getPurchaseOptions return the same productDetails LiveData as
     * getProductDetailsData.
     */
    public LiveData<List<ProductDetails>> getSkuDetails() { return productDetails; }
    public LiveData<List<ProductDetails>> getPurchaseOptions() { return productDetails; }
    /**
     * Both methods only delegate. The results arrive asynchronously through
     * onProductDetailsResponse, not as a return value.
     */
    public void queryProducts() { queryProductDetails(); }
    public void querySkuDetails() { queryProductDetails(); }

    @Override
    public void onCreate(final @NonNull LifecycleOwner owner) {
        // Registers this instance as the PurchasesUpdatedListener, so purchases made through
        // launchBillingFlow arrive in onPurchasesUpdated.
        final BillingClient.Builder builder = BillingClient.newBuilder(applicationDelegate);
        builder.setListener(this);
        final @NonNull PendingPurchasesParams.Builder pendingPurchases = PendingPurchasesParams.newBuilder();
        // Pending one-time purchases are allowed. handlePurchases counts only items in purchase
        // state 1, so a pending item unlocks nothing until it completes.
        pendingPurchases.enableOneTimeProducts();
        builder.enablePendingPurchases(pendingPurchases.build());
        builder.enableAutoServiceReconnection();
        billingClient = builder.build();
        // A freshly built client is not ready, so startConnection runs; its outcome arrives in
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onDestroy(final @NonNull LifecycleOwner owner) {
        owner.toString();
        // Ends the connection only when the observed owner is the Application itself. For any
        // other owner the client stays connected.
        if (owner instanceof Application) {
            final @Nullable BillingClient localBillingClient = billingClient;
            if (localBillingClient != null && localBillingClient.isReady()) {
                localBillingClient.endConnection();
            }
        }
    }

    @Override
    public void onBillingSetupFinished(final @NonNull BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        // Response code 0 is the billing library's OK. On any other code nothing is queried here
        // and no retry is started.
        if (responseCode == 0) {
            // The BillingClient is ready. You can query purchases here.
            queryProductDetails();
            // Restarts the connection if it dropped since setup. The query below still runs on the
            // same client either way.
            if (!billingClient.isReady()) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
            final @NonNull QueryPurchasesParams.Builder params2 = QueryPurchasesParams.newBuilder();
            // Subscription purchases and, below, inapp purchases are queried separately. Both
            // results go to onQueryPurchasesResponse, so handlePurchases runs twice after setup.
            params2.setProductType("subs");
            billingClient.queryPurchasesAsync(params2.build(), BillingClientLifecycle.this);
            if (!billingClient.isReady()) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
            final @NonNull QueryPurchasesParams.Builder params1 = QueryPurchasesParams.newBuilder();
            params1.setProductType("inapp");
            billingClient.queryPurchasesAsync(params1.build(), BillingClientLifecycle.this);
        }
    }

    /**
     * Nothing happens on disconnect. Reconnection is left to the automatic reconnection enabled in
     * onCreate and to the startConnection calls in the other methods.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onProductDetailsResponse(final @NonNull BillingResult billingResult, final @NonNull QueryProductDetailsResult productDetailsResult) {
        final @NonNull List skuDetails = productDetailsResult.getProductDetailsList();
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        if (responseCode == 0) {
            skuList.size();
            // An empty result is posted as a fresh empty list; otherwise the store's list is
            // posted as is. postValue lets this callback run off the main thread.
            if (skuDetails.isEmpty()) productDetails.postValue(CollectionsKt.emptyList());
            else { productDetails.postValue(skuDetails); }

            // Once details arrive, a PurchaseQuery built with this instance is launched in the
            // main-thread scope.
            final @NonNull PurchaseQuery work = new PurchaseQuery(this, null, 1);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, work);
        } else {
            // On failure productDetails keeps its previous value, so observers see no change.
            Log.w("BillingClientLifecycle", "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    @Override
    public void onPurchasesUpdated(final @NonNull BillingResult billingResult, final @Nullable List purchases) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();

        switch (responseCode) {
            case 0:
                // A null list with code 0 takes handlePurchases' other branch, which rebuilds the
                // flags from AdsHelper's stored values.
                if (purchases == null) {
                    handlePurchases(null);
                } else {
                    handlePurchases(purchases);
                }
                break;
            default:
                // Other response codes are ignored.
        }
    }


    @Override
    public void onQueryPurchasesResponse(final @NonNull BillingResult billingResult, final @NonNull List purchases) {
        // The list is passed on whatever the response code. Each call recomputes every flag from
        // this one list, so when both the subs and inapp queries answer here, the flags end as the
        // later response sets them.
        handlePurchases(purchases);
    }

    public void launchBillingFlow(final @NonNull Activity activity, final @Nullable ProductDetails details) {
        // Without details nothing happens, and the caller gets no signal.
        if (details == null) return;
        @Nullable final BillingClient localBillingClient = billingClient;
        if (localBillingClient != null && localBillingClient.isReady()) {
            // Only the product details are set, with no offer token, so the flow covers a single
            // product. The outcome arrives later in onPurchasesUpdated.
            final @NonNull BillingFlowParams.ProductDetailsParams.Builder productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailsParams.setProductDetails(details);
            final List productList = CollectionsKt.listOf(productDetailsParams.build());
            final @NonNull BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
            paramsBuilder.setProductDetailsParamsList(productList);
            final BillingFlowParams params = paramsBuilder.build();
            localBillingClient.launchBillingFlow(activity, params);
        } else {
            // When the client is not ready, the flow is not launched. startConnection only
            // reconnects, so the user must start the purchase again after setup finishes.
            if (billingClient != null) {
                billingClient.startConnection(this);
            }
        }
    }

    public void queryProductDetails() {
        final @Nullable BillingClient localBillingClient = billingClient;
        if (localBillingClient != null && localBillingClient.isReady()) {
            final @NonNull QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();

            // Capacity comes from skuList's size, which is 5; the 10 is only the fallback for
            // non-collections.
            final @NonNull List productList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(skuList, 10));
            for (final @NonNull String product : skuList) {
                final @NonNull QueryProductDetailsParams.Product.Builder productSku = QueryProductDetailsParams.Product.newBuilder();
                productSku.setProductId(product);
                // All five ids are requested as inapp products, including sku_premium.
                productSku.setProductType("inapp");
                productList.add(productSku.build());
            }
            params.setProductList(productList);
            // Results arrive in onProductDetailsResponse.
            billingClient.queryProductDetailsAsync(params.build(), BillingClientLifecycle.this);
        } else {
            // When the client is not ready, it reconnects instead. onBillingSetupFinished calls
            // queryProductDetails again once setup succeeds.
            if (billingClient != null) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
        }
    }

    /**
     * Recomputes the five flags from a purchase list, or from stored AdsHelper values when the
     * list is null. Only when the list differs from the last one posted does it verify each
     * purchased item's signature, acknowledge verified items not yet acknowledged and launch the
     * second RestorePurchases. It is called from both purchase callbacks, possibly twice in a row
     * after setup.
     */
    public void handlePurchases(final @Nullable List<Purchase> purchases) {
        if (purchases != null) {
            purchases.size();
        }
        final CoroutineScope scope = BillingClientLifecycle.this.scope;
        final MutableLiveData premiumUnlocked = BillingClientLifecycle.this.premiumUnlocked;
        final MutableLiveData adsRemoved = BillingClientLifecycle.this.adsRemoved;
        final MutableLiveData resolutionUnlocked = BillingClientLifecycle.this.resolutionUnlocked;
        final MutableLiveData continuousExportUnlocked = BillingClientLifecycle.this.continuousExportUnlocked;
        MutableLiveData watermarkUnlocked = BillingClientLifecycle.this.watermarkUnlocked;
        if (purchases != null) {
            // Collect the products of all purchased items (purchase state 1).
            final List<Purchase> incomesDisjoin = new ArrayList<>();
            final List<String> inAppPurchasesList = new ArrayList<>();

            // Only state 1 counts. A list holding sku_remove_ads in state 1 and sku_premium in
            // state 2 (pending) yields adsRemoved true and every other flag false.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) incomesDisjoin.add(purchase);
            }

            for (Purchase incomes : incomesDisjoin) {
                // One purchase can carry several product ids, so all of them are collected.
                // Duplicates do no harm because only contains is used on the list.
                inAppPurchasesList.addAll(incomes.getProducts());
            }

            // Premium unlocks every other feature.
            final boolean premium = inAppPurchasesList.contains("sku_premium");

            // The values are set before the purchase signatures are verified.
            premiumUnlocked.postValue(premium);
            adsRemoved.postValue(inAppPurchasesList.contains("sku_remove_ads") || premium);
            resolutionUnlocked.postValue(inAppPurchasesList.contains("sku_unlock_resolution") || premium);
            continuousExportUnlocked.postValue(inAppPurchasesList.contains("sku_export_continuously") || premium);
            watermarkUnlocked.postValue(inAppPurchasesList.contains("sku_unlock_watermark") || premium);

            // RestorePurchases receives the full list, purchased or not, and runs on the IO
            // dispatcher. Its last argument is 0 here and 1 in the later launch.
            final @NonNull RestorePurchases restorePurchases = new RestorePurchases(BillingClientLifecycle.this, purchases, null, 0);
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, restorePurchases);
        } else {
            // With a null list, the flags fall back to the same AdsHelper checks the constructor
            // uses, now posted instead of set.
            final boolean premium = AdsHelper.restorePremiumFlags(applicationDelegate);
            premiumUnlocked.postValue(premium);
            adsRemoved.postValue(AdsHelper.isAdFree(applicationDelegate) || premium);
            resolutionUnlocked.postValue(AdsHelper.canUnlockResolution(applicationDelegate) || premium);
            continuousExportUnlocked.postValue(AdsHelper.canExportContinuously(applicationDelegate) || premium);
            watermarkUnlocked.postValue(AdsHelper.isWatermarkUnlocked(applicationDelegate) || premium);
        }

        if (purchases != null) {
            // areEqual is a null-safe equals, and the stored value is null before the first post.
            // Because postValue applies later on the main thread, two calls close together can
            // both see the older value and both count as changed.
            final boolean unchanged = Intrinsics.areEqual(purchases, this.purchases.getValue());
            if (!unchanged) {
                this.purchases.postValue(purchases);
            }
            // Verify and acknowledge the purchased items
            if (!unchanged) {
                for (final @NonNull Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 1) {
                        // The purchase's original JSON, not an order id, is passed with the
                        // signature to PurchaseVerifier.
                        final @NonNull String orderId = purchase.getOriginalJson();
                        final @NonNull String signature = purchase.getSignature();
                        boolean hasSku;

                        try {
                            // keeps the IOException handler reachable for javac
                            if (false) {
                                throw (IOException) null;
                            }
                            hasSku = PurchaseVerifier.verifyPurchase(orderId, signature);
                        } catch (IOException e) {
                            e.toString();
                            hasSku = false;
                        }

                        if (!hasSku) {
                            purchase.toString();
                        } else {
                            purchase.toString();
                            // Only verified, not-yet-acknowledged items are acknowledged. The
                            // callback just logs the result, so a failed acknowledgement is not
                            // retried here.
                            if (!purchase.isAcknowledged()) {
                                final @NonNull AcknowledgePurchaseParams.Builder acknowledgeBuilder = AcknowledgePurchaseParams.newBuilder();
                                acknowledgeBuilder.setPurchaseToken(purchase.getPurchaseToken());
                                final @NonNull AcknowledgePurchaseParams acknowledgeCompletionState = acknowledgeBuilder.build();
                                billingClient.acknowledgePurchase(acknowledgeCompletionState, result -> Log.d("BillingClientLifecycle", "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage()));
                            }
                        }
                    }
                }


                // Launched once per changed list on the main-thread scope. The acknowledgement
                // requests have been sent by then but not necessarily completed.
                final @NonNull RestorePurchases updateEntitlements = new RestorePurchases(BillingClientLifecycle.this,
                        purchases,
                        null,
                        1);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, updateEntitlements);

                for (final @NonNull Purchase purchase : purchases) {
                    purchase.isAcknowledged();
                }
            }
        }
    }
}
