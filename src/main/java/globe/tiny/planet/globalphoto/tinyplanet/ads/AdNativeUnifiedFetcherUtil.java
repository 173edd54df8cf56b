package globe.tiny.planet.globalphoto.tinyplanet.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdConsentHelper;
import unnamed.AdEventLogger;
import unnamed.AdsHelper;

/**
 * AdMob native ads, the twin of AppLovin_AdNativeUtil: keeps one loaded NativeAd and shows it in the
 * placement last given. A failed load hides the placement's frame and is retried once on a later show.
 * Written in Java because the screens reach it both through properties (shareInstance, placement,
 * nativeAd) and through the static getters and the get/set methods.
 */
public final class AdNativeUnifiedFetcherUtil {
    /**
     * Each instance keeps one ad and one placement; a show elsewhere moves that ad into the new
     * placement.
     */
    public static final AdNativeUnifiedFetcherUtil shareInstance = new AdNativeUnifiedFetcherUtil("ca-app-pub-0000000000000000/0000000000");

    /** A separate instance with its own loaded ad, for the edit screen. */
    public static final AdNativeUnifiedFetcherUtil exportInstance = new AdNativeUnifiedFetcherUtil("ca-app-pub-0000000000000000/0000000000");

    private final String mAdUnitId;
    /**
     * Set before a request and cleared in both load callbacks, so at most one load runs per
     * instance.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    private NativeAd mNativeAd;
    private AdPlacement placement;
    private OnAdsLoadListener onAdsLoadListener;
    private boolean isShowSmall;
    private String screenTag = "";
    /**
     * True from a failed load until the next load starts; a still-held earlier ad is shown ahead
     * of it.
     */
    private boolean bLoadFail;
    /**
     * Allows one retry per run of failures; showing an ad re-arms it.
     */
    private boolean isReloaded;

    private AdNativeUnifiedFetcherUtil(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static AdNativeUnifiedFetcherUtil getShareInstance() {
        return shareInstance;
    }

    public static AdNativeUnifiedFetcherUtil getExportInstance() {
        return exportInstance;
    }

    public interface OnAdsLoadListener {
        void onLoadFail();
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public void setPlacement(AdPlacement placement) {
        this.placement = placement;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setAdsLoadListener(OnAdsLoadListener onAdsLoadListener) {
        this.onAdsLoadListener = onAdsLoadListener;
    }

    public void preLoadAd(Context context) {
        final Context appContext = context.getApplicationContext();
        // Ad-free, SDK not ready or no consent: nothing loads and no callback runs, so a waiting
        // placement stays as it is.
        if (AdsHelper.isAdFree(appContext) || !AdInitManager.isInitialized().get() || !AdConsentHelper.canRequestAds(appContext)) {
            return;
        }
        // A load already under way wins; this call returns.
        if (!isLoading.compareAndSet(false, true)) {
            return;
        }
        // Cleared so a show during this load only stores the placement, instead of hiding the
        // frame and reporting a failure.
        bLoadFail = false;
        AdLoader adLoader = new AdLoader.Builder(appContext, mAdUnitId)
                .forNativeAd(nativeAd -> {
                    isLoading.set(false);
                    // Only one loaded ad is kept
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    // No ResponseInfo is passed, so native paid events carry a null ad_source.
                    nativeAd.setOnPaidEventListener(value -> AdEventLogger.getInstance().logPaidEvent(mAdUnitId, "native", value, null, appContext));
                    AdEventLogger.getInstance().logLoadEvent(appContext, mAdUnitId, "Native", 1);
                    onNativeAdLoaded(appContext);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoading.set(false);
                        bLoadFail = true;
                        AdEventLogger.getInstance().logLoadEvent(appContext, mAdUnitId, "Native", 0);
                        onNativeAdLoaded(appContext);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // A load that ends before any placement was given waits for showNativeAd
    private void onNativeAdLoaded(Context context) {
        if (placement == null) {
            return;
        }
        // mNativeAd is only replaced, never cleared, so after a failed reload an earlier ad is
        // shown again.
        if (mNativeAd != null) {
            // Uses the size and tag last given; showNativeAd also logs the show.
            showNativeAd(context, placement, isShowSmall, screenTag);
        } else if (bLoadFail) {
            placement.getmFrame().setVisibility(View.GONE);
            if (onAdsLoadListener != null) onAdsLoadListener.onLoadFail();
        }
    }

    /**
     * Keeps the placement, size and tag for a load still under way; with no ad and no load under
     * way, starts one.
     */
    public void showNativeAd(Context context, AdPlacement placement, boolean isSmall, String screenTag) {
        // Stored before any check so a load that finishes later lands in this placement with this
        // size and tag.
        this.placement = placement;
        this.isShowSmall = isSmall;
        this.screenTag = screenTag;
        // Ad-free hides the frame and never starts a load.
        if (AdsHelper.isAdFree(context)) {
            placement.getmFrame().setVisibility(View.GONE);
        } else if (mNativeAd != null) {
            isReloaded = false;
            placement.getNativeAdViewHolder().populateView(mNativeAd, isSmall);
            placement.getmFrame().setVisibility(View.VISIBLE);
            AdEventLogger.getInstance().logShowEvent(1, context, mAdUnitId, "Native", screenTag);
        } else if (bLoadFail) {
            placement.getmFrame().setVisibility(View.GONE);
            if (onAdsLoadListener != null) onAdsLoadListener.onLoadFail();
            // One new load per failure until an ad is shown again
            if (!isReloaded) {
                isReloaded = true;
                preLoadAd(context);
            }
        } else if (!isLoading.get()) {
            preLoadAd(context);
        }
    }
}
