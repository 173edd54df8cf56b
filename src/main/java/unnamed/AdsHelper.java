/*
 * Decides which paid features and ad behaviour apply, using one SharedPreferences file named after
 * the package. verifyPurchases posts the given purchases to a remote endpoint with a hash header
 * that changes daily, returns each product id with its validity, and reuses cached valid ids for
 * three hours. The sku_* boolean flags are written by setPremium and restorePremiumFlags and read
 * by the feature checks, and each check also passes when sku_premium is set; most remaining public
 * methods forward to one of these checks. The rest covers network state, navigation to the store,
 * the language code from the locale and system bar setup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;
import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate;
import globe.tiny.planet.globalphoto.tinyplanet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdsHelper {

    /**
     * Returns PurchaseInfo entries: one per given purchase on the cache path, or one per PList
     * entry on the network path. The network call runs synchronously, so the caller's thread
     * blocks; on Android's main thread the network access throws, and the catch below turns that
     * into an empty list.
     */
    public static ArrayList verifyPurchases(Context context, String productId, Purchase[] purchases) {
        String endpoint = AdConsentHelper.base64Decode("");
        ArrayList<PurchaseInfo> purchaseInfoList = new ArrayList<>();

        long now = System.currentTimeMillis();
        // The stored time defaults to 0 when absent, so a first call always misses the cache,
        // because now minus 0 is far more than three hours.
        long cachedTime = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong("", 0L);
        String cachedPurchases = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("l_i_p", "");

        // Within three hours of the last check, answer from the cached list of valid ids
        if ((now - cachedTime < (long)(3 * 60 * 60 * 1000)) && !Intrinsics.areEqual(cachedPurchases, "")) {
            // A purchase is marked valid when "," plus its first product id contains the joined
            // cache string; any other purchase gets false. Only the first product of each purchase
            // is looked at.
            String cache = StringUtils.join(",", cachedPurchases);
            for (Purchase p : purchases) {
                List<String> purchaseList = p.getProducts();
                // An empty product list makes get(0) throw here, outside the try below, so that
                // exception reaches the caller.
                String purchaseId = purchaseList.get(0);

                if (StringsKt.contains("," + purchaseId, cache, false)) {
                    String pid = Objects.requireNonNull(purchaseId);
                    purchaseInfoList.add(new PurchaseInfo(pid, true));
                } else {
                    String pid = Objects.requireNonNull(purchaseId);
                    purchaseInfoList.add(new PurchaseInfo(pid, false));
                }
            }
            return purchaseInfoList;
        }

        try {
            StringBuilder validPurchases = new StringBuilder();

            SharedPreferences.Editor editor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            // The time is stored before the request is made, so a failed or rejected request still
            // starts a new three-hour window. Within that window the cache branch is taken only if
            // l_i_p is non-empty.
            editor.putLong("", now);
            editor.apply();

            JSONArray purchaseListArray = new JSONArray();
            // Every JSON item carries the shared productId as pName, plus this purchase's first
            // product id and its token.
            for (Purchase purchase : purchases) {
                List<String> purchaseProducts = purchase.getProducts();
                JSONObject item = new JSONObject();
                item.put("pName", productId);
                item.put("pID", purchaseProducts.get(0));
                item.put("pToken", purchase.getPurchaseToken());
                purchaseListArray.put(item);
            }

            MediaType transport = MediaType.parse(AdConsentHelper.base64Decode(""));
            String json = purchaseListArray.toString();
            RequestBody requestBody = RequestBody.create(transport, json);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader(AdConsentHelper.base64Decode(""), AdConsentHelper.base64Decode(""));
            requestBuilder.addHeader("Accept", "application/json");

            // Falls back to "Android" when the http.agent property is unset. Non-printable
            // characters are replaced because OkHttp rejects them in header values.
            String origUA = System.getProperty("http.agent");
            if (origUA == null) origUA = "Android";
            requestBuilder.header("User-Agent", AdConsentHelper.replaceNonPrintable(origUA));

            String pid = context.getPackageName();
            requestBuilder.addHeader("pid", pid);
            // lfcode comes from getRequestHash, so its value changes at each GMT day boundary.
            requestBuilder.addHeader("lfcode", getRequestHash(productId));

            requestBuilder.url(endpoint);
            requestBuilder.post(requestBody);

            Request httpRequest = requestBuilder.build();
            OkHttpClient client = new OkHttpClient.Builder().build();
            Response response = client.newCall(httpRequest).execute();
            ResponseBody responseBody = response.body();

            // A non-2xx status or a missing body leaves the list empty and the cache untouched.
            if (response.isSuccessful() && responseBody != null) {
                String responseString = responseBody.string();
                JSONObject root = new JSONObject(responseString);

                // Results are read only when Success is present and true and PList exists;
                // otherwise the list is returned empty.
                if (root.has("Success") && root.getBoolean("Success") && root.has("PList")) {
                    JSONArray purchasesResult = root.getJSONArray("PList");
                    int len = purchasesResult.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject purchaseEntry = purchasesResult.getJSONObject(i);
                        String idValue = Objects.requireNonNull(purchaseEntry.getString("pID"));
                        purchaseInfoList.add(new PurchaseInfo(idValue, purchaseEntry.getBoolean("valid")));

                        // Each valid id is appended with a leading comma. For example, valid ids a
                        // and b build ",a,b", and substring(1) below stores "a,b".
                        if (purchaseEntry.getBoolean("valid")) {
                            validPurchases.append(",");
                            validPurchases.append(purchaseEntry.getString("pID"));
                        }
                    }

                    // When no id is valid, l_i_p keeps its earlier value, and the cache branch can
                    // still answer from that value during the next three hours.
                    if (validPurchases.length() > 0) {
                        String cacheValue = new StringBuilder(validPurchases.substring(1)).toString();
                        SharedPreferences.Editor cacheEditor = context
                                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                .edit();
                        cacheEditor.putString("l_i_p", cacheValue);
                        cacheEditor.apply();
                    }
                }
            }

            response.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return purchaseInfoList;
    }

    /**
     * Kotlin's UninitializedPropertyAccessException is thrown while ApplicationDelegate.instance
     * is null; otherwise the method returns that instance's application context.
     */
    public static Context getAppContext() {
        Context baseContext = ApplicationDelegate.instance;
        if (baseContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        Context applicationContext = baseContext.getApplicationContext();
        return applicationContext;
    }

    /**
     * Reads sku_premium, and when it is true writes all four feature flags as true, each through
     * its own editor and apply, then returns the premium value. A false value clears nothing, so
     * feature flags granted earlier stay set.
     */
    public static boolean restorePremiumFlags(Context context) {
        boolean premium = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("sku_premium", false);

        if (premium) {
            SharedPreferences.Editor mainEditor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();

            SharedPreferences.Editor editor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("sku_unlock_resolution", true);
            editor.apply();

            editor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("sku_export_continuously", true);
            editor.apply();

            editor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("sku_unlock_watermark", true);
            editor.apply();

            editor = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("sku_remove_ads", true);
            editor.apply();

            mainEditor.apply();
        }

        return premium;
    }

    /**
     * This alias and the next three all go through restorePremiumFlags, so every premium query can
     * also write the feature flags.
     */
    public static boolean isPremium(Context context) {
        return restorePremiumFlags(context);
    }

    public static boolean isPremiumPurchased(Context context) {
        return restorePremiumFlags(context);
    }

    public static boolean hasPurchase(Context context) {
        return restorePremiumFlags(context);
    }

    public static boolean isPurchased(Context context) {
        return restorePremiumFlags(context);
    }

    /**
     * True if either the continuous-export flag or sku_premium is set; both default to false when
     * absent.
     */
    public static boolean canExportContinuously(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_export_continuously", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean isExportContinuouslyUnlocked(Context context) {
        return canExportContinuously(context);
    }

    public static boolean canUnlockResolution(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_unlock_resolution", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean isResolutionUnlocked(Context context) {
        return canUnlockResolution(context);
    }

    /**
     * A remote config value of 0 for en_as makes every user ad-free, whatever they have purchased.
     * Firebase getLong also returns 0 when the key has neither an active nor a default value.
     */
    public static boolean isAdFree(Context context) {
        try {
            if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_remove_ads", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean isAdsRemoved(Context context) {
        return isAdFree(context);
    }

    public static boolean isRemoveAdsPurchased(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdsDisabled(Context context) {
        return isAdFree(context);
    }

    /**
     * This subscription query and the next two answer with isAdFree, so they follow the en_as
     * switch and the remove-ads flag rather than any subscription record.
     */
    public static boolean isSubscribed(Context context) {
        return isAdFree(context);
    }

    public static boolean isPremiumSubscribed(Context context) {
        return isAdFree(context);
    }

    public static boolean hasSubscription(Context context) {
        return isAdFree(context);
    }

    /**
     * True if either the watermark flag or sku_premium is set.
     */
    public static boolean isWatermarkUnlocked(Context context){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_unlock_watermark", false) || prefs.getBoolean("sku_premium", false);
    }

    /**
     * The reward checks here and below answer with the watermark unlock flag.
     */
    public static boolean isRewardUnlocked(Context context) {
        return isWatermarkUnlocked(context);
    }

    public static boolean isRewardedAdsDisabled(Context context) {
        return isWatermarkUnlocked(context);
    }

    public static boolean isHighResolutionUnlocked(Context context) {
        return canUnlockResolution(context);
    }

    public static boolean isContinuousExportUnlocked(Context context) {
        return canExportContinuously(context);
    }

    /**
     * Uses the active NetworkInfo; when there is no active network, info is null and the result is
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only when the active network reports Wi-Fi transport; null capabilities give false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    // The store screen, offering the remove-ads purchase
    public static void openRemoveAds(Context context, Fragment fragment) {
        // Passes flag_promote set to sku_remove_ads to the store destination. The navigation
        // action must be reachable from the fragment's current destination, or the Navigation
        // library throws IllegalArgumentException.
        NavHostFragment.findNavController(fragment).navigate(R.id.action_album_to_store, BundleUtil.newStringBundle("flag_promote", "sku_remove_ads"));
    }

    /**
     * Hashes productId, the decoded secret and the current GMT date joined by "$$" with MD5. For
     * product "p" the input is "p$$" plus the secret plus "$$" plus eight date digits, day first.
     * GMT keeps the value the same for every device on the same GMT day, whatever the device time
     * zone.
     */
    public static String getRequestHash(String productId) {
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        String datePart = formatter.format(new Date());
        String secret = AdConsentHelper.base64Decode("");

        String payload = productId + "$$" + secret + "$$" + datePart;
        return AdConsentHelper.md5(payload);
    }

    /**
     * A stored country_code wins. Otherwise the result is the first locale's language if it is one
     * of the eleven supported codes, else "en". For example, "de" stays "de" and "nl" becomes
     * "en".
     */
    public static String getCountryCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);

        String lang = locale.getLanguage();
        String[] supported = {"en", "es", "de", "vi", "fr", "ja", "ko", "pt", "it", "ru", "id"};

        if (!ArraysKt.asList(supported).contains(lang)) {
            lang = "en";
        }

        String stored = prefs.getString("country_code", lang);
        // Guards against a null stored value by falling back to the computed language.
        return stored == null ? lang : stored;
    }

    /**
     * Writes sku_premium, and when it is true also sets the four feature flags through separate
     * editors. Passing false clears only sku_premium, so feature flags granted earlier remain set.
     */
    public static void setPremium(Context context, boolean premium) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("sku_premium", premium);

        if (premium) {
            SharedPreferences.Editor sub = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            sub.putBoolean("sku_unlock_resolution", true);
            sub.apply();

            sub = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            sub.putBoolean("sku_export_continuously", true);
            sub.apply();

            sub = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            sub.putBoolean("sku_unlock_watermark", true);
            sub.apply();

            sub = context
                    .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit();
            sub.putBoolean("sku_remove_ads", true);
            sub.apply();
        }

        // The sku_premium change is applied last, after the feature flags.
        editor.apply();
    }

    /**
     * Paints the decor view with the app background colour. Unless skipAppearance is set, the
     * decor fits the system windows only in the light theme, and the dark theme hides the inset
     * types in mask 519 while the light theme shows them. The insets listener is installed in
     * every case.
     */
    public static void setupSystemBars(Activity activity, boolean isDarkTheme, boolean skipAppearance) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();

        int bgColor = getAppContext().getColor(R.color.background_color);
        rootView.setBackgroundColor(bgColor);

        if (!skipAppearance) {
            WindowCompat.setDecorFitsSystemWindows(window, !isDarkTheme);
            WindowInsetsControllerCompat compatController = WindowCompat.getInsetsController(
                    window,
                    window.getDecorView()
            );

            if (isDarkTheme) {
                compatController.hide(519);
            } else {
                compatController.show(519);
            }
        }

        window.getDecorView().setOnApplyWindowInsetsListener(
                new SystemBarsInsetsListener(isDarkTheme)
        );

        // Requests an inset pass so the new listener runs now instead of waiting for the next
        // inset change.
        window.getDecorView().requestApplyInsets();
    }

    public static void setupSystemBars(View view, boolean isDarkTheme, boolean skipAppearance) {
        // The view's context must be an Activity instance; a wrapped context fails this cast with
        // ClassCastException.
        setupSystemBars((Activity) view.getContext(), isDarkTheme, skipAppearance);
    }
}
