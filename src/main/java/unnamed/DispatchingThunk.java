package unnamed;

import com.inmobi.media.O0;
import com.inmobi.media.Rn;
import com.inmobi.media.Wh;

import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * kind picks one of four actions. The three untyped args must match that kind's casts, or a
 * ClassCastException is thrown.
 */
public final class DispatchingThunk implements Supplier {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DispatchingThunk(int i, Object arg0, Object arg1, Object arg2) {
        this.kind = i;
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
            case 1:
                return Rn.a((XmlPullParser) arg0, (Rn) arg1, (ValueRef) arg2);
            case 2:
                return Rn.a((XmlPullParser) arg0, (Rn) arg1, (ArrayList) arg2);
            // Every kind other than 0, 1 and 2 lands here.
            default:
                return com.inmobi.media.e.a((Supplier) arg0, (O0) arg1, (Wh) arg2);
        }
    }
}
