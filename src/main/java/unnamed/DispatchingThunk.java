package unnamed;

import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind picks the action; kind 0 (the editor's rewarded ad) is the only one this app uses. The
 * three untyped args must match that kind's casts, or a ClassCastException is thrown.
 */
public final class DispatchingThunk implements Function0<Object> {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DispatchingThunk(int kind, Object arg0, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EditFragment editFragment = (EditFragment) arg0;
                RewardEditListener rewardListener = (RewardEditListener) arg1;
                HostActivity activity = (HostActivity) arg2;
                // The progress dialog is closed before the rewarded ad is shown.
                editFragment.dismissProgressDialog();
                RewardedUtils.Companion.getInstance().showAd(rewardListener, activity, true);
                return Unit.INSTANCE;
            // Kinds 1 and up were InMobi's VAST XML parsing, which is not part of this app.
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
