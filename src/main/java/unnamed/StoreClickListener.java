/*
 * Store button click handler. Each click first logs an on_store_click analytics event whose btn
 * value depends on variant. It then starts the billing flow through the fragment's
 * billingClientLifecycle. Variant 7 and any unlisted value log high_resolution, 6 logs buy_all, 5
 * and 4 log remove_ads, 3 and 2 log remove_watermark, and 1 and 0 log export_continuously.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import globe.tiny.planet.globalphoto.tinyplanet.fragment.StoreFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per button; the fields are fixed at construction and only read in onClick.
 */
public final class StoreClickListener implements View.OnClickListener {

    /**
     * Selects the analytics label; values 0 to 7 are handled, and anything else gets the label of
     * 7.
     */
    public final int variant;
    public final StoreFragment fragment;
    /**
     * Only its application context is used, to get the FirebaseAnalytics instance.
     */
    public final Context context;
    public final ProductDetails productDetails;
    public final HostActivity activity;

    /**
     * Argument order differs from field order; variant comes last.
     */
    public StoreClickListener(Context context, StoreFragment fragment,
                              HostActivity activity, ProductDetails productDetails, int variant)
    {
        this.variant = variant;
        this.context = context;
        this.fragment = fragment;
        this.activity = activity;
        this.productDetails = productDetails;
    }

    @Override
    public final void onClick(View view) {

        // Each branch repeats the same three steps and only the btn string differs. Logging comes
        // first, so the event is recorded even when the billing client turns out to be missing.
        switch(variant){

            // Case 7 and default share high_resolution, so, for example, variant 9 or -1 also logs
            // high_resolution.
            case 7:
            default:
                Bundle bundle1 = BundleUtil.newStringBundle("btn", "high_resolution");
                // Looks up FirebaseAnalytics on every click; the bundle holds the single btn key.
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle1);

                BillingClientLifecycle billingClientLifecycle1 = fragment.billingClientLifecycle;
                if (billingClientLifecycle1 == null) {
                    // A null field means the fragment's billing client was never set. This Kotlin
                    // helper throws UninitializedPropertyAccessException naming the property, so
                    // no billing flow starts.
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    // Never reached; it tells the Java compiler this path ends here.
                    throw null;
                }
                // The activity and product details come from the constructor, so each listener always buys
                // the same product.
                billingClientLifecycle1.launchBillingFlow(this.activity,this.productDetails);
                return;

            // buy_all is used by variant 6 alone.
            case 6:
                Bundle bundle = BundleUtil.newStringBundle("btn", "buy_all");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle);

                BillingClientLifecycle billingClientLifecycle = fragment.billingClientLifecycle;
                if (billingClientLifecycle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle.launchBillingFlow(this.activity,this.productDetails);
                return;

            // Variants 5 and 4 behave identically here; any difference between them lies in the
            // activity and product details passed in.
            case 5:
                Bundle bundle2 = BundleUtil.newStringBundle("btn", "remove_ads");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle2);

                BillingClientLifecycle billingClientLifecycle2 = fragment.billingClientLifecycle;
                if (billingClientLifecycle2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle2.launchBillingFlow(this.activity,this.productDetails);
                return;
            case 4:
                Bundle bundle3 = BundleUtil.newStringBundle("btn", "remove_ads");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle3);

                BillingClientLifecycle billingClientLifecycle3 = fragment.billingClientLifecycle;
                if (billingClientLifecycle3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle3.launchBillingFlow(this.activity,this.productDetails);
                return;

            // Variants 3 and 2 both log remove_watermark and otherwise behave the same.
            case 3:
                Bundle bundle4 = BundleUtil.newStringBundle("btn", "remove_watermark");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle4);

                BillingClientLifecycle billingClientLifecycle4 = fragment.billingClientLifecycle;
                if (billingClientLifecycle4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle4.launchBillingFlow(this.activity,this.productDetails);
                return;

            case 2:
                Bundle bundle5 = BundleUtil.newStringBundle("btn", "remove_watermark");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle5);

                BillingClientLifecycle billingClientLifecycle5 = fragment.billingClientLifecycle;
                if (billingClientLifecycle5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle5.launchBillingFlow(this.activity,this.productDetails);
            return;

            // Variants 1 and 0 both log export_continuously.
            case 1:
                Bundle bundle7 = BundleUtil.newStringBundle("btn", "export_continuously");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle7);

                BillingClientLifecycle billingClientLifecycle7 = fragment.billingClientLifecycle;
                if (billingClientLifecycle7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle7.launchBillingFlow(this.activity,this.productDetails);
                return;
            // Last case: it has no return, so control leaves the switch and the method ends after
            // the billing call.
            case 0:
                Bundle bundle8 = BundleUtil.newStringBundle("btn", "export_continuously");
                FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("on_store_click", bundle8);

                BillingClientLifecycle billingClientLifecycle8 = fragment.billingClientLifecycle;
                if (billingClientLifecycle8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                    throw null;
                }
                billingClientLifecycle8.launchBillingFlow(this.activity,this.productDetails);
        }
    }
}
