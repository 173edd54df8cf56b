/*
 * Holds a Throwable as a failure cause; class initialization also builds one around a
 * FailureException about finishing a future.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzo;

public final class FutureFailure {

    public final Throwable cause;

    static {
        new FutureFailure(new FailureException("Failure occurred while trying to finish a future.", 4));
    }

    public FutureFailure(Throwable cause) {
        boolean flag = zzo.d;
        this.cause = cause;
    }
}
