/*
 * Adapts a zzclm to the zzcyj and zzcni callbacks: the four-argument zza ignores its arguments and
 * calls l0() on the view, then q0() on zzP(); zza_5 returns adView.zzh().
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.internal.ads.zzclm;
import com.google.android.gms.internal.ads.zzcni;
import com.google.android.gms.internal.ads.zzcyj;

public final class AdEventRelay implements zzcyj, zzcni {
    public final zzclm adView;

    public AdEventRelay(zzclm adView) {
        this.adView = adView;
    }

    @Override
    public void zza(boolean z, int i, String s, String s1) {
        adView.l0();
        adView.zzP().q0();
    }

    @Override
    public zzea zza_5() {
        return adView.zzh();
    }
}
