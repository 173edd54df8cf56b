package unnamed;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BillingClientLifecycle implements
        LifecycleObserver, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener, PurchasesUpdatedListener {

    public final @NonNull ApplicationDelegate applicationDelegate;
    public final @NonNull CoroutineScope scope;

    public @Nullable PlayBillingClient billingClient;
    public @Nullable BillingClientListener listener;
    public final @NonNull MutableLiveData productDetails;
    public @Nullable List<Purchase> purchases;

    public final @NonNull MutableLiveData adsRemoved;
    public final @NonNull MutableLiveData premiumUnlocked;
    public final @NonNull MutableLiveData resolutionUnlocked;
    public final @NonNull MutableLiveData continuousExportUnlocked;
    public final @NonNull MutableLiveData watermarkUnlocked;

    public static final @NonNull PurchaseHelper helper = new PurchaseHelper();
    public static final @NonNull List<String> skuList = ListUtils.of(new String[]{"sku_unlock_resolution", "sku_export_continuously", "sku_unlock_watermark", "sku_remove_ads", "sku_premium"});

    public static volatile BillingClientLifecycle instance;

    public BillingClientLifecycle(final @NonNull ApplicationDelegate applicationDelegate) {
        final @NonNull CoroutineScope scope = CoroutineUtils.createScope(FlowBuilders.newJob().plus(Dispatchers.getMain()));

        this.applicationDelegate = applicationDelegate;
        this.scope = scope;

        this.productDetails = new MutableLiveData();
        this.adsRemoved = new MutableLiveData();
        this.premiumUnlocked = new MutableLiveData();
        this.resolutionUnlocked = new MutableLiveData();
        this.continuousExportUnlocked = new MutableLiveData();
        this.watermarkUnlocked = new MutableLiveData();

        this.adsRemoved.setValue(AdsHelper.isAdFree(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.premiumUnlocked.setValue(AdsHelper.restorePremiumFlags(applicationDelegate));

        this.resolutionUnlocked.setValue(AdsHelper.canUnlockResolution(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.continuousExportUnlocked.setValue(AdsHelper.canExportContinuously(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

        this.watermarkUnlocked.setValue(AdsHelper.isWatermarkUnlocked(applicationDelegate) || AdsHelper.restorePremiumFlags(applicationDelegate));

    }

    @Override
    public void onCreate(final @NonNull LifecycleOwner owner) {
        final BillingClient.Builder builder = BillingClientFactory.newBuilder(applicationDelegate);
        builder.setListener(this);
        final @NonNull PendingPurchasesBuilder pendingPurchases = PendingPurchasesFactory.newBuilder();
        pendingPurchases.enableOneTimeProducts();
        builder.enablePendingPurchases(pendingPurchases.build());
        builder.b();
        billingClient = builder.build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onDestroy(final @NonNull LifecycleOwner owner) {
        owner.toString();
        if (owner instanceof Application) {
            final @Nullable PlayBillingClient localBillingClient = billingClient;
            if (localBillingClient != null && localBillingClient.isReady()) {
                localBillingClient.endConnection();
            }
        }
    }

    @Override
    public void onBillingSetupFinished(final @NonNull BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        if (responseCode == 0) {
            // The BillingClient is ready. You can query purchases here.
            queryProductDetails();
            if (!billingClient.isReady()) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
            final @NonNull CompletionState params2 = QueryParamsFactory.newQueryBuilder();
            params2.setProductType("subs");
            billingClient.queryPurchasesAsync(params2.build(), BillingClientLifecycle.this);
            if (!billingClient.isReady()) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
            final @NonNull CompletionState params1 = QueryParamsFactory.newQueryBuilder();
            params1.setProductType("inapp");
            billingClient.queryPurchasesAsync(params1.build(), BillingClientLifecycle.this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onProductDetailsResponse(final @NonNull BillingResult billingResult, final @NonNull ProductDetailsResult productDetailsResult) {
        final @NonNull List skuDetails = productDetailsResult.getProductDetailsList();
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        if (BillingResponses.isSuccess(responseCode)) {
            skuList.size();
            if (skuDetails.isEmpty()) productDetails.postValue(EmptyList.INSTANCE);
            else { productDetails.postValue(skuDetails); }

            final @NonNull PurchaseQuery work = new PurchaseQuery(this, null, 1);
            JobKt.launch(scope, null, work, 3);
        } else {
            BillingResponses.handleFailure(responseCode);
        }
    }

    @Override
    public void onPurchasesUpdated(final @NonNull BillingResult billingResult, final @Nullable List purchases) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();

        switch (responseCode) {
            case 0:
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
        handlePurchases(purchases);
    }

    public void launchPurchaseFlow(final @NonNull Activity activity, final @Nullable PurchaseOption details) {
        if (details == null) return;
        @Nullable final PlayBillingClient localBillingClient = billingClient;
        if (localBillingClient != null && localBillingClient.isReady()) {
            final @NonNull ProductParamsBuilder productDetailsParams = ProductParams.newBuilder();
            productDetailsParams.setProductDetails(details);
            final List productList = JobKt.listOf(productDetailsParams.build());
            final @NonNull BillingFlowParamsBuilder paramsBuilder = BillingFlowParams.newBuilder();
            paramsBuilder.setProductDetailsParamsList(productList);
            final BillingFlowParams params = paramsBuilder.build();
            localBillingClient.launchBillingFlow(activity, params);
        } else {
            if (billingClient != null) {
                billingClient.startConnection(this);
            }
        }
    }

    public void queryProductDetails() {
        final @Nullable PlayBillingClient localBillingClient = billingClient;
        if (localBillingClient != null && localBillingClient.isReady()) {
            final @NonNull ProductQueryBuilder params = ProductDetailsParamsBuilder.newBuilder();

            final @NonNull List productList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(skuList, 10));
            for (final @NonNull String product : skuList) {
                final @NonNull ProductEntryBuilder productSku = ProductBuilderFactory.newBuilder();
                productSku.setProductId(product);
                productSku.applyProductType();
                productList.add(productSku.build());
            }
            params.setProductList(productList);
            billingClient.queryProductDetailsAsync(params.build(), BillingClientLifecycle.this);
        } else {
            if (billingClient != null) {
                billingClient.startConnection(BillingClientLifecycle.this);
            }
        }
    }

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

            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) incomesDisjoin.add(purchase);
            }

            for (Purchase incomes : incomesDisjoin) {
                IterableUtils.addAll(incomes.getProducts(), inAppPurchasesList);
            }

            // Premium unlocks every other feature.
            final boolean premium = inAppPurchasesList.contains("sku_premium");

            // The values are set before the purchase signatures are verified.
            premiumUnlocked.postValue(premium);
            adsRemoved.postValue(inAppPurchasesList.contains("sku_remove_ads") || premium);
            resolutionUnlocked.postValue(inAppPurchasesList.contains("sku_unlock_resolution") || premium);
            continuousExportUnlocked.postValue(inAppPurchasesList.contains("sku_export_continuously") || premium);
            watermarkUnlocked.postValue(inAppPurchasesList.contains("sku_unlock_watermark") || premium);

            final @NonNull RestorePurchases restorePurchases = new RestorePurchases(BillingClientLifecycle.this, purchases, null, 0);
            JobKt.launch(scope, Dispatchers.getIO(), restorePurchases, 2);
        } else {
            final boolean premium = AdsHelper.restorePremiumFlags(applicationDelegate);
            premiumUnlocked.postValue(premium);
            adsRemoved.postValue(AdsHelper.isAdFree(applicationDelegate) || premium);
            resolutionUnlocked.postValue(AdsHelper.canUnlockResolution(applicationDelegate) || premium);
            continuousExportUnlocked.postValue(AdsHelper.canExportContinuously(applicationDelegate) || premium);
            watermarkUnlocked.postValue(AdsHelper.isWatermarkUnlocked(applicationDelegate) || premium);
        }

        if (purchases != null) {
            final boolean unchanged = Intrinsics.areEqual(purchases, this.purchases);
            if (!unchanged) {
                this.purchases = purchases;
            }
            // Verify and acknowledge the purchased items
            if (!unchanged) {
                for (final @NonNull Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 1) {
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
                            if (!purchase.isAcknowledged()) {
                                final @NonNull QueryParamsFactory acknowledgeBuilder = CompletionState.newAcknowledgeBuilder();
                                acknowledgeBuilder.setPurchaseToken(purchase.getPurchaseToken());
                                final @NonNull CompletionState acknowledgeCompletionState = acknowledgeBuilder.build();
                                billingClient.acknowledgePurchase(acknowledgeCompletionState, new PurchaseAckCallback(13, purchase));
                            }
                        }
                    }
                }


                final @NonNull ProductQuery updateEntitlements = new ProductQuery(BillingClientLifecycle.this,
                        purchases,
                        null,
                        1);
                JobKt.launch(scope, null, updateEntitlements, 3);

                for (final @NonNull Purchase purchase : purchases) {
                    purchase.isAcknowledged();
                }
            }
        }
    }
}
