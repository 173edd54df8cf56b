/*
 * Holds a kind and a list, and acts on a listener passed to invoke. Kind 0, which the
 * BillingSource constructor always sets, only casts the listener to SkuEventListener. Any other
 * kind passes the list to PlayerEventListener.onCues.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class CuesDispatcher implements EventConsumer, SkuDetailsResponseListener {
    public final int kind;
    public final List cues;

    public CuesDispatcher(int kind, List cues) {
        this.kind = kind;
        this.cues = cues;
    }

    /**
     * The BillingSource argument is ignored; kind is fixed at 0.
     */
    public CuesDispatcher(BillingSource unused, List cues) {
        kind = 0;
        this.cues = cues;
    }

    @Override
    public void invoke(Object o) {
        // If the listener is not of the type the branch casts to, invoke throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((SkuEventListener) o).getClass();
                return;
            default:
                List cues = this.cues;
                ((PlayerEventListener) o).onCues(cues);
        }
    }
}
