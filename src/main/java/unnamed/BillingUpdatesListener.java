package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** A store screen listening to the billing lifecycle: purchases changed, product details arrived. */
public interface BillingUpdatesListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    /** The product details arrived (the store's name for it; the popup's is updatePrices). */
    default void updateProductViews() {
        updatePrices();
    }

    /**
     * It is empty by default, so a listener without price views can ignore product details.
     */
    default void updatePrices() {
    }
}
