/*
 * Pairs a RequestData with a zzgsw delegate in a zzgrn subclass, storing both as given in final
 * fields.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgrn;
import com.google.android.gms.internal.ads.zzgsw;

public final class WrappedRequest extends zzgrn {
    
    public final RequestData request;
    public final zzgsw delegate;

    public WrappedRequest(RequestData request, zzgsw delegate) {
        super();
        this.request = request;
        this.delegate = delegate;
    }
}
