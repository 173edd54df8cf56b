/*
 * Runnable that completes a zzcm future from a zzdc value, swapping the future's value from this
 * runner to the computed result.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzcm;
import com.google.android.gms.internal.play_billing.zzdc;

public final class FutureCompletionRunner implements Runnable {

  public final zzcm future;

  public final zzdc value;

  public FutureCompletionRunner(zzcm future, zzdc value) {
    this.future = future;
    this.value = value;
  }

  @Override
  public final void run() {
    // Only completes the owning future if it is still waiting on this runner.
    if (this.future.a == this) {
      zzdc value = this.value;
      zzcm future = this.future;
      Object result = zzcm.h(value);
      // zzcm.h computes the result before the swap, and zzcm.j is called only when casValue
      // returns true.
      if (FutureAtomicHelper.instance.casValue(future, this, result)) {
        zzcm.j(this.future);
      }
    }
  }
}
