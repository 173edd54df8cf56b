/*
 * Handles purchases for a billing owner as a Kotlin suspend lambda that never actually suspends.
 * invoke gets a fresh copy from create and runs that copy's invokeSuspend directly, so all the
 * work finishes before invoke returns Unit. In the verifying mode, the owned flag of each verified
 * purchase is stored under its SKU. Every unlock flag is then recomputed from storage, with
 * premium turning all the others on, and posted to the owner's observable fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body with two modes. Mode 0 verifies purchases and refreshes the unlock flags. Any
 * other mode forwards the purchases to the owner's purchases listener.
 */
public final class RestorePurchases extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects verification; create turns any other value into 1, which forwards the purchases.
     */
    public final int mode;
    public final BillingClientLifecycle owner;
    /**
     * Raw list; mode 0 copies it into a Purchase array, so its elements must be Purchase objects.
     */
    public final List purchases;

    public RestorePurchases(BillingClientLifecycle owner, List purchases, Continuation completion, int mode) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, completion);
        this.mode = mode;
        this.owner = owner;
        this.purchases = purchases;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int mode = this.mode;
        List purchases = this.purchases;
        BillingClientLifecycle owner = this.owner;
        // Both branches capture the same owner and purchases; only the completion continuation is
        // new.
        switch (mode) {
            case 0:
                return new RestorePurchases(owner, purchases, continuation, 0);
            default:
                return new RestorePurchases(owner, purchases, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                ((RestorePurchases) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((RestorePurchases) create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int mode = this.mode;
        List purchases = this.purchases;
        BillingClientLifecycle owner = this.owner;
        switch (mode) {
            case 0:
                Context context = owner.applicationDelegate;
                // Sits outside the try, so a failed previous result propagates instead of being
                // swallowed; the Unit passed by invoke returns normally.
                ResultKt.throwOnFailure(obj);
                try {
                    String packageName = context.getPackageName();
                    // A non-Purchase element makes the array copy fail, which lands in the catch
                    // below.
                    ArrayList verifiedPurchases = AdsHelper.verifyPurchases(context, packageName, (Purchase[]) purchases.toArray(new Purchase[0]));
                    // An empty verified list skips the per-SKU writes, but all flags are still
                    // recomputed and posted below.
                    if (!verifiedPurchases.isEmpty()) {
                        int size = verifiedPurchases.size();
                        for (int i = 0; i < size; i++) {
                            PurchaseInfo purchaseInfo = (PurchaseInfo) verifiedPurchases.get(i);
                            boolean value = purchaseInfo.owned;
                            // Each known SKU stores its owned flag in the preferences file named
                            // after the package, under a key equal to the SKU. Premium is saved
                            // through AdsHelper.setPremium instead, and unknown SKUs are ignored.
                            switch (purchaseInfo.sku) {
                                case "sku_premium":
                                    AdsHelper.setPremium(context, value);
                                    break;
                                case "sku_remove_ads":
                                    {
                                        // apply updates the in-memory preferences at once and
                                        // writes them to disk in the background.
                                        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), 0).edit();
                                        editor.putBoolean("sku_remove_ads", value);
                                        editor.apply();
                                        break;
                                    }
                                case "sku_unlock_resolution":
                                    {
                                        SharedPreferences.Editor editor2 = context.getSharedPreferences(context.getPackageName(), 0).edit();
                                        editor2.putBoolean("sku_unlock_resolution", value);
                                        editor2.apply();
                                        break;
                                    }
                                case "sku_export_continuously":
                                    {
                                        SharedPreferences.Editor editor3 = context.getSharedPreferences(context.getPackageName(), 0).edit();
                                        editor3.putBoolean("sku_export_continuously", value);
                                        editor3.apply();
                                        break;
                                    }
                                case "sku_unlock_watermark":
                                    {
                                        SharedPreferences.Editor editor4 = context.getSharedPreferences(context.getPackageName(), 0).edit();
                                        editor4.putBoolean("sku_unlock_watermark", value);
                                        editor4.apply();
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                    // Premium is read back after the writes above. Each other flag is true when
                    // its own purchase or premium is present; for example, premium owned and
                    // remove-ads not owned still makes isAdsRemoved true.
                    boolean hasPremiumSkuInApp = AdsHelper.restorePremiumFlags(context);
                    boolean isAdsRemoved = AdsHelper.isAdFree(context) || hasPremiumSkuInApp;
                    boolean isResolutionUnlocked = AdsHelper.canUnlockResolution(context) || hasPremiumSkuInApp;
                    boolean isContinuousExportUnlocked = AdsHelper.canExportContinuously(context) || hasPremiumSkuInApp;
                    boolean isWatermarkUnlocked = AdsHelper.isWatermarkUnlocked(context) || hasPremiumSkuInApp;
                    // All five values are posted even when nothing was verified, so observers get
                    // a full state after each run that completes.
                    owner.premiumUnlocked.postValue(hasPremiumSkuInApp);
                    owner.adsRemoved.postValue(isAdsRemoved);
                    owner.resolutionUnlocked.postValue(isResolutionUnlocked);
                    owner.continuousExportUnlocked.postValue(isContinuousExportUnlocked);
                    owner.watermarkUnlocked.postValue(isWatermarkUnlocked);
                } catch (Exception e) {
                    e.getMessage();
                }
                return Unit.INSTANCE;
            default:
                // Forwards the original, unverified purchases to the listener; nothing happens
                // when no listener is set.
                ResultKt.throwOnFailure(obj);
                BillingUpdatesListener pendingDetails = owner.purchasesListener;
                if (pendingDetails != null) {
                    pendingDetails.onPurchasesUpdated(purchases);
                }
                return Unit.INSTANCE;
        }
    }
}
