package unnamed;

/** A purchase's product id and whether the purchase check found it valid. */
public final class PurchaseInfo {
    public final String sku;
    /**
     * True only when the purchase check accepted this purchase.
     */
    public final boolean owned;

    public PurchaseInfo(String sku, boolean owned) {
        this.sku = sku;
        this.owned = owned;
    }
}
