/*
 * Future subclass whose a() describes its completer: either the tag of the zzp object held by
 * completer.completerRef, or a notice once that reference yields null.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzo;
import com.google.android.gms.internal.play_billing.zzp;

public final class CompleterFuture extends zzo {
    public final CompleterHolder completer;

    public CompleterFuture(CompleterHolder completer) {
        this.completer = completer;
    }

    @Override
    public final String a() {
        zzp completerObject = (zzp)completer.completerRef.get();
        if (completerObject == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completerObject.a + "]";
    }
}
