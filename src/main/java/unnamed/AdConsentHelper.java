/*
 * Static helpers for the ad layer: MD5 and Base64 text handling, remote-config switches that gate
 * ad consent and pick the ad network, opening the store page, and showing native ads through
 * shared fetcher instances. The ad and remote-config calls catch their exceptions and fall back to
 * a default, so callers see no failure from them. md5 instead rethrows any error unchecked. No
 * state is kept here; the fetchers hold it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import globe.tiny.planet.globalphoto.tinyplanet.R;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement;
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdNativeUtil;
import globe.tiny.planet.globalphoto.tinyplanet.ads.GoogleMobileAdsConsentManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import okio.Buffer;

public abstract class AdConsentHelper {
    public static final String md5(String input) {
        try {
            // Each byte is formatted as two lowercase hex digits, since a Byte under %x is read as
            // unsigned. The limit of -1 truncates nothing, so the 16-byte digest always yields 32
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", b -> String.format("%02x", b));
        } catch (Throwable t) {
            // Any failure, a null input included, is rethrown as it is through sneakyThrow, so
            // this method declares no checked exception.
            throw sneakyThrow(t);
        }
    }

    public static final boolean canRequestAds(Context context) {
        try {
            // Consent is consulted only when use_ump is exactly 1. Any other value, or an
            // exception from either lookup, falls through to true.
            if (FirebaseRemoteConfig.getInstance().getLong("use_ump") == 1L) {
                Context appContext = context.getApplicationContext();
                return GoogleMobileAdsConsentManager.Companion.getInstance(appContext).getCanRequestAds();
            }
        } catch (Exception e) {
        }
        return true;
    }

    public static final String base64Decode(String str) {
        try {
            // Malformed input or a null result ends in the catch and yields "".
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            Objects.requireNonNull(decode);
            return new String(decode, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // The ad network mode (a_s_e): 0 or less none, 1 AdMob, 2 and 3 AppLovin
    public static final long getAdSdk() {
        try {
            String a_s_e = FirebaseRemoteConfig.getInstance().getString("a_s_e");
            // The first five and last four characters are dropped before trimming and decoding. A
            // string shorter than nine characters throws and yields 0. So does a body that is
            // undecodable or not numeric, because base64Decode returns "" and parsing "" fails.
            String substring = a_s_e.substring(5, a_s_e.length() - 4);
            return Long.parseLong(base64Decode(StringsKt.trim(substring).toString()));
        } catch (Exception e) {
            return 0L;
        }
    }

    public static final void openStoreListing(Context context, String packageName) {
        try {
            // The market: URI is tried first. Only if no activity handles it does the https store
            // page open, and a failure there is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=".concat(packageName))));
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
            context.startActivity(intent);
        }
    }

    public static final void showNativeAd(FragmentActivity activity, FrameLayout adContainer, final String viewTag, int layoutResId) {
        try {
            final AdNativeUnifiedFetcherUtil adHost = AdNativeUnifiedFetcherUtil.getShareInstance();
            final AdPlacement adPlacement = new AdPlacement(adContainer, layoutResId);
            // The placement and listener are set on the shared fetcher instance before any show
            // call is made.
            adHost.setPlacement(adPlacement);
            adHost.setAdsLoadListener(new NativeAdsLoadListener());
            // The container is shown before any ad is there.
            adContainer.setVisibility(View.VISIBLE);
            // Only the two small layouts select the small ad style; any other layout id gets the
            // full one.
            boolean smallAd = layoutResId == R.layout.gg_native_ad_unit_small || layoutResId == R.layout.ad_native_unified_small;
            // With a native ad already loaded it is shown at once. Otherwise the show is posted to
            // the container's queue to run later.
            if (adHost.getNativeAd() != null) {
                adHost.showNativeAd(activity, adPlacement, smallAd, viewTag);
            } else {
                adContainer.post(new NativeAdShowTask(adHost, activity, adPlacement, smallAd, viewTag));
            }
        } catch (Exception e) {
        }
    }

    public static final void showAppLovinAd(FragmentActivity activity, FrameLayout adContainer) {
        try {
            AppLovin_AdNativeUtil appLovinHost = AppLovin_AdNativeUtil.Companion.getShareInstance();
            appLovinHost.setAdsLoadListener(new AppLovinAdsLoadListener());
            appLovinHost.showAd(activity, adContainer, true);
        } catch (Exception e) {
        }
    }

    // Replaces every character outside printable ASCII with '?'
    public static final String replaceNonPrintable(String str) {
        int length = str.length();
        int i = 0;
        while (i < length) {
            int codePointAt = Character.codePointAt(str, i);
            // Code points 32 through 126 pass. If all of them do, the original string is returned
            // untouched, so the Buffer is only built from the first bad code point on.
            if (codePointAt > 31 && codePointAt < 127) {
                i += Character.charCount(codePointAt);
            } else {
                // The clean prefix is copied once, then each remaining code point is written as it
                // is or as '?'. A surrogate pair counts as one code point and becomes a single
                // '?'. Example: "a\tb" gives "a?b".
                Buffer buffer = new Buffer();
                buffer.writeUtf8(str, 0, i);
                while (i < length) {
                    int codePointAt2 = Character.codePointAt(str, i);
                    buffer.writeUtf8CodePoint((codePointAt2 <= 31 || codePointAt2 >= 127) ? '?' : codePointAt2);
                    i += Character.charCount(codePointAt2);
                }
                return buffer.readUtf8();
            }
        }
        return str;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the caller needs no throws
        // clause. The method never returns; its return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
