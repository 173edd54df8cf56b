/*
 * Packages a deferred call as a Runnable. A constructor stores an integer kind and three untyped
 * arguments. Later, run casts those arguments to the types that kind expects and passes them to
 * one callback, ad helper, SDK static method or media event handler. Each instance holds only its
 * own final fields, set once at construction, so one dispatcher always performs the same action.
 * The creator must put arguments of the right types in the right slots for each kind, because a
 * mismatch only shows up as a ClassCastException when run executes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Jq;
import com.inmobi.media.Oj;
import com.inmobi.media.Pm;
import com.inmobi.media.Z3;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.tiktok.appevents.TTAppEventLogger;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppOpenManager;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppOpenManager$fetchAd$1;
import globe.tiny.planet.globalphoto.tinyplanet.ads.LoadBannerAds;
import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedInterstitialUtils;
import globe.tiny.planet.globalphoto.tinyplanet.ads.RewardedUtils;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on three stored arguments.
 */
public final class ActionDispatcher implements Runnable {
    /**
     * These are argument slots whose meaning depends entirely on kind, so the same field is a
     * listener in one branch and a map, view or fragment in another.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the branch in run; it is final, so the action chosen at construction never changes.
     */
    public final int kind;

    /**
     * General constructor that stores the kind and the three arguments as given, with no null or
     * type checks, so bad arguments only fail when run casts them.
     */
    public ActionDispatcher(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind to 24 and takes the String for the second slot and the two JSON objects for the
     * first and third. This matches the order in which run unpacks them for TTAppEventLogger.f,
     * which receives second, first, third.
     */
    public ActionDispatcher(String second, JSONObject first, JSONObject third) {
        this.kind = 24;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run() {
        // Tests kind against 0 through 28 in order. Every value not matched, including negatives
        // and anything above 28, falls through to the final else branch.
        int i = this.kind;
        if (i == 0) {
            // Kinds 0 to 3 only unpack the slots and forward them to a static method of the owning
            // class, with no logic added here.
            AnalyticsClient.b((Sdk.SDKError.Reason) this.first, (String) this.second, (com.vungle.ads.internal.util.s) this.third);
        } else if (i == 1) {
            AppLovinAdServiceImpl appLovinAdServiceImpl = (AppLovinAdServiceImpl) this.first;
            AppLovinAdLoadListener appLovinAdLoadListener = (AppLovinAdLoadListener) this.second;
            // Slot order differs from call order here: the ad from the third slot goes in the
            // middle and the listener from the second slot goes last.
            AppLovinAdServiceImpl.f(appLovinAdServiceImpl, (AppLovinAd) this.third, appLovinAdLoadListener);
        } else if (i == 2) {
            AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) this.first, (AppLovinError) this.second, (AppLovinAdLoadListener) this.third);
        } else if (i == 3) {
            AppOpenManager$fetchAd$1.reportPaidAdLoaded((AppOpenAd) this.first, (AdValue) this.second, (AppOpenManager) this.third);
        } else if (i == 4) {
            // Hides the dialog's ad frame (8 is View.GONE) before asking the fetcher to show a
            // native ad tagged "OnExit" with the flag false. The context comes from AdsHelper
            // rather than from the dialog.
            ExitDialog exitDialog = (ExitDialog) this.first;
            AdNativeUnifiedFetcherUtil adNativeUnifiedFetcherUtil = (AdNativeUnifiedFetcherUtil) this.second;
            AdPlacement adPlacement = (AdPlacement) this.third;
            ExitDialogBinding binding = exitDialog.binding;
            ((FrameLayout) binding.adFrame).setVisibility(8);
            ApplicationDelegate applicationDelegate = ApplicationDelegate.instance;
            adNativeUnifiedFetcherUtil.showNativeAd(AdsHelper.getContext(), adPlacement, false, "OnExit");
        } else if (i == 5) {
            ((BiConsumer) this.first).accept((String) this.second, (ResultValue) this.third);
        } else if (i == 6) {
            // The view's transition on the listener's container is ended first, and only then is
            // the operation reported complete.
            TransitionListener transitionListener = (TransitionListener) this.first;
            View view = (View) this.second;
            TransitionOperation operation = (TransitionOperation) this.third;
            transitionListener.container.endViewTransition(view);
            operation.complete();
        } else if (i == 7) {
            EditFragment editFragment = (EditFragment) this.first;
            AdNativeUnifiedFetcherUtil adNativeUnifiedFetcherUtil = (AdNativeUnifiedFetcherUtil) this.second;
            AdPlacement adPlacement = (AdPlacement) this.third;
            // When the fragment has no host activity, the ad is skipped. Unlike the exit, settings
            // and photo-view branches, this branch passes true as the flag.
            HostActivity activity = editFragment.getHostActivity();
            if (activity != null) {
                adNativeUnifiedFetcherUtil.showNativeAd(activity, adPlacement, true, "EditScreen");
            }
        } else if (i == 8) {
            // Installs the given pool as the metadata loader's executor, then starts the load with
            // a callback that receives both the result callback and the same pool.
            EmojiFontLoader fontLoader = (EmojiFontLoader) this.first;
            LoadResultCallback resultCallback = (LoadResultCallback) this.second;
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
            try {
                FontConfig config = CoroutinesKt.findFontProviderConfig(fontLoader.context);
                if (config != null) {
                    FontMetadataLoader loader = (FontMetadataLoader) config.loader;
                    // The executor is assigned while holding loader.lock, so code that
                    // synchronizes on that lock sees the new executor consistently.
                    synchronized (loader.lock) {
                        loader.executor = threadPoolExecutor;
                    }
                    config.loader.load(new FontLoadCallback(resultCallback, threadPoolExecutor));
                    return;
                }
                // A missing provider config throws into the branch's own catch, so a missing
                // provider and a failure while starting the load share one failure path.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            } catch (Throwable th) {
                // Every failure is reported to the result callback and shuts the pool down. On
                // success the pool keeps running, because the load callback was given it.
                resultCallback.onFailed(th);
                threadPoolExecutor.shutdown();
            }
        } else if (i == 9) {
            FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.first;
            Intent intent = (Intent) this.second;
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
            // The finally block resolves the task with null even when handling the intent throws,
            // so anyone waiting on the task is released in both cases. The exception still leaves
            // run afterwards.
            try {
                firebaseMessagingService.b(intent);
            } finally {
                taskCompletionSource.setResult(null);
            }
        } else if (i == 10) {
            ((AdNativeUnifiedFetcherUtil) this.first).showNativeAd((Context) this.second, (AdPlacement) this.third, false, "Setting");
        } else if (i == 11) {
            ImageViewUtils.f((com.applovin.impl.sdk.l) this.first, (Bitmap) this.second, (ImageView) this.third);
        } else if (i == 12) {
            LoadBannerAds.reportPaidEvent((AdView) this.first, (AdValue) this.second, (LoadBannerAds) this.third);
        } else if (i == 13) {
            MaxAdViewImpl.l((MaxAdViewImpl) this.first, (com.applovin.impl.mediation.ads.a.a_2) this.second, (com.applovin.impl.i) this.third);
        } else if (i == 14) {
            MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b) this.first, (com.applovin.impl.g3) this.second, (MaxAd) this.third);
        } else if (i == 15) {
            MaxFullscreenAdImpl.b.a((MaxFullscreenAdImpl.b) this.first, (String) this.second, (MaxError) this.third);
        } else if (i == 16) {
            // Copies the queue's period ids into the tracker and takes the first of them as the
            // playing period. If no current period is set, one is filled in, and then the tracker
            // is refreshed against the player's current timeline.
            PlayerEventSource source = (PlayerEventSource) this.first;
            MediaQueue queue = (MediaQueue) this.second;
            PeriodId readingPeriod = (PeriodId) this.third;
            PlaybackEventCollector collector = source.collector;
            PeriodIdList periodIds = queue.getPeriodIds();
            PeriodQueueTracker tracker = collector.queueTracker;
            PlaybackController player = collector.player;
            // A null player or tracker fails here with NullPointerException, before the tracker is
            // changed at all.
            Objects.requireNonNull(player);
            Objects.requireNonNull(tracker);
            tracker.queue = PeriodList.copyOf(periodIds);
            if (!periodIds.isEmpty()) {
                tracker.playingPeriod = (PeriodId) periodIds.get(0);
                // The reading period is only required when the list is non-empty. With an empty
                // list, both the playing and the reading period keep their earlier values, while
                // the queue still becomes empty.
                Objects.requireNonNull(readingPeriod);
                tracker.readingPeriod = readingPeriod;
            }
            // An existing current period is kept. Only a missing one is computed from the player,
            // the new queue, the playing period and the tracker's period info.
            if (((PeriodId) tracker.currentPeriod) == null) {
                tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, (PeriodList) tracker.queue, (PeriodId) tracker.playingPeriod, (PeriodInfo) tracker.period);
            }
            tracker.refresh(((PlaybackControllerImpl) player).currentTimeline());
        } else if (i == 17) {
            // Delivers the event with the window index and period id taken from the stored entry
            // rather than passed separately.
            ListenerEntry entry = (ListenerEntry) this.first;
            ((SourceEventListener) this.second).onEvent(entry.windowIndex, entry.periodId, (MediaEvent) this.third);
        } else if (i == 18) {
            EventForwarder forwarder = (EventForwarder) this.first;
            Pair pair = (Pair) this.second;
            MediaEvent event = (MediaEvent) this.third;
            // The pair must carry an Integer window index first and a period id second. The
            // forwarder's owner must be a MediaSourceHost whose listener is a
            // PlaybackEventCollector, or the casts fail.
            MediaSourceHost host = (MediaSourceHost) forwarder.owner;
            ((PlaybackEventCollector) host.eventListener).onEvent((Integer) pair.first, (PeriodId) pair.second, event);
        } else if (i == 19) {
            PhotoViewFragment photoViewFragment = (PhotoViewFragment) this.first;
            AdNativeUnifiedFetcherUtil adNativeUnifiedFetcherUtil = (AdNativeUnifiedFetcherUtil) this.second;
            AdPlacement adPlacement = (AdPlacement) this.third;
            HostActivity activity = photoViewFragment.getHostActivity();
            if (activity != null) {
                adNativeUnifiedFetcherUtil.showNativeAd(activity, adPlacement, false, "PhotoView");
            }
        } else if (i == 20) {
            // Kinds 20 and 21 call two overloads of Pm.a, told apart only by the argument types
            // placed in the slots.
            Pm.a((Pm) this.first, (Oj) this.second, (Map) this.third);
        } else if (i == 21) {
            Pm.a((com.inmobi.media.n1) this.first, (Pm) this.second, (InMobiAdRequestStatus) this.third);
        } else if (i == 22) {
            // Kinds 22 and 23 take the same argument shape, namely helper, activity and reward
            // item, for the rewarded-interstitial and rewarded helpers respectively.
            RewardedInterstitialUtils.grantReward((RewardedInterstitialUtils) this.first, (Activity) this.second, (RewardItem) this.third);
        } else if (i == 23) {
            RewardedUtils.grantReward((RewardedUtils) this.first, (Activity) this.second, (RewardItem) this.third);
        } else if (i == 24) {
            TTAppEventLogger.f((String) this.second, (JSONObject) this.first, (JSONObject) this.third);
        } else if (i == 25) {
            Z3.a((Z3) this.first, (ViewGroup) this.second, (Jq) this.third);
        } else if (i == 26) {
            com.applovin.impl.adview.a.n((com.applovin.impl.adview.a) this.first, (String) this.second, (String) this.third);
        } else if (i == 27) {
            com.applovin.impl.a1.b((com.applovin.impl.a1) this.first, (com.applovin.impl.w0) this.second, (Activity) this.third);
        } else if (i == 28) {
            com.inmobi.media.an.b((InMobiUnifiedIdInterface) this.first, (JSONObject) this.second, (Error) this.third);
        } else {
            // Runs for kind 29 and for every unmatched kind. A wrong kind therefore lands here and
            // fails on the casts if the slots hold other types.
            com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) this.first, (com.applovin.impl.sdk.network.d) this.second, (AppLovinPostbackListener) this.third);
        }
    }
}
