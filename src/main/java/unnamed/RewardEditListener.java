/*
 * Handles rewarded-ad callbacks for the edit screen. Closing an ad prepares the next one, and
 * earning the reward marks a save and an export as pending on the given EditFragment, with the
 * export option read from stored preferences.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment;

/**
 * Callback for reward ads
 */
public final class RewardEditListener implements RewardedUtils.AdRewardListener {

    public final @NonNull HostActivity host;
    public final @NonNull EditFragment editFragment;

    public RewardEditListener(final @NonNull HostActivity host, final @NonNull EditFragment editFragment) {
        this.host = host;
        this.editFragment = editFragment;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClosed() {
        // Prepare the next rewarded ad
        RewardedUtils.Companion.getInstance().init(host);
    }

    @Override
    public void onUserEarned(final @NonNull RewardItem rewardItem) {
        editFragment.pendingSave = true;
        editFragment.exportPending = true;
        final Context applicationContext = host.getApplicationContext();
        // Reads the private preferences file named after the package; 1 is used when
        // output_resolution was never stored.
        editFragment.exportOption = applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0)
                .getInt("output_resolution", 1);
        editFragment.touchActive = true;
    }
}
