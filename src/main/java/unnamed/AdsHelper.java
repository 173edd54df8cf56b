package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import com.android.billingclient.api.Purchase;

import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate;
import globe.tiny.planet.globalphoto.tinyplanet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdsHelper {

    public static ArrayList verifyPurchases(Context context, String productId, Purchase[] purchases) {
        String endpoint = AdConsentHelper.base64Decode("");
        ArrayList<PurchaseInfo> purchaseInfoList = new ArrayList<>();

        long now = System.currentTimeMillis();
        long cachedTime = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong("", 0L);
        String cachedPurchases = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("l_i_p", "");

        // Within three hours of the last check, answer from the cached list of valid ids
        if ((now - cachedTime < (long)(3 * 60 * 60 * 1000)) && !Intrinsics.areEqual(cachedPurchases, "")) {
            String cache = StringUtils.join(",", cachedPurchases);
            for (Purchase p : purchases) {
                List<String> purchaseList = p.b();
                String purchaseId = purchaseList.get(0);

                if (StringsKt.contains("," + purchaseId, cache)) {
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
            editor.putLong("", now);
            editor.apply();

            JSONArray purchaseListArray = new JSONArray();
            for (Purchase purchase : purchases) {
                List<String> purchaseProducts = purchase.b();
                JSONObject item = new JSONObject();
                item.put("pName", productId);
                item.put("pID", purchaseProducts.get(0));
                item.put("pToken", purchase.d());
                purchaseListArray.put(item);
            }

            HttpTransport transport = DrawableCompat.createTransport(AdConsentHelper.base64Decode(""));
            String json = purchaseListArray.toString();
            JsonBody requestBody = DrawableCompat.createBody(transport, json);

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.add(AdConsentHelper.base64Decode(""), AdConsentHelper.base64Decode(""));
            requestBuilder.add("Accept", "application/json");

            String origUA = System.getProperty("http.agent");
            if (origUA == null) origUA = "Android";
            requestBuilder.setHeader("User-Agent", AdConsentHelper.replaceNonPrintable(origUA));

            String pid = context.getPackageName();
            requestBuilder.add("pid", pid);
            requestBuilder.add("lfcode", getRequestHash(productId));

            requestBuilder.setUrl(endpoint);
            requestBuilder.setBody(requestBody);

            Request httpRequest = requestBuilder.build();
            HttpClient client = new HttpClientBuilder().build();
            Response response = client.newCall(httpRequest).execute();
            ResponseBody responseBody = DrawableCompat.readBody(response);

            if (response.isSuccessful() && responseBody != null) {
                String responseString = responseBody.string();
                JSONObject root = new JSONObject(responseString);

                if (root.has("Success") && root.getBoolean("Success") && root.has("PList")) {
                    JSONArray purchasesResult = root.getJSONArray("PList");
                    int len = purchasesResult.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject purchaseEntry = purchasesResult.getJSONObject(i);
                        String idValue = Objects.requireNonNull(purchaseEntry.getString("pID"));
                        purchaseInfoList.add(new PurchaseInfo(idValue, purchaseEntry.getBoolean("valid")));

                        if (purchaseEntry.getBoolean("valid")) {
                            validPurchases.append(",");
                            validPurchases.append(purchaseEntry.getString("pID"));
                        }
                    }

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

    public static Context getAppContext() {
        Context baseContext = ApplicationDelegate.instance;
        if (baseContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        Context applicationContext = baseContext.getApplicationContext();
        return applicationContext;
    }

    public static AdEventLogger getSharedInstance() {
        return (AdEventLogger) AdEventLogger.lazyInstance.getValue();
    }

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

    public static boolean canExportContinuously(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_export_continuously", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean canUnlockResolution(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_unlock_resolution", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean isAdFree(Context context) {
        try {
            if (RemoteConfig2.getInstance().getLong("en_as") == 0L) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_remove_ads", false) || prefs.getBoolean("sku_premium", false);
    }

    public static boolean isWatermarkUnlocked(Context context){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sku_unlock_watermark", false) || prefs.getBoolean("sku_premium", false);
    }

    public static String getRequestHash(String productId) {
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        String datePart = formatter.format(new Date());
        String secret = AdConsentHelper.base64Decode("");

        String payload = productId + "$$" + secret + "$$" + datePart;
        return AdConsentHelper.md5(payload);
    }

    public static String getCountryCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);

        String lang = locale.getLanguage();
        String[] supported = {"en", "es", "de", "vi", "fr", "ja", "ko", "pt", "it", "ru", "id"};

        if (!ListUtils.asList(supported).contains(lang)) {
            lang = "en";
        }

        String stored = prefs.getString("country_code", lang);
        return stored == null ? lang : stored;
    }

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

        editor.apply();
    }

    public static void setupSystemBars(Activity activity, boolean isDarkTheme, boolean skipAppearance) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();

        ApplicationDelegate instance = ApplicationDelegate.instance;
        int bgColor = getAppContext().getColor(R.color.background_color);
        rootView.setBackgroundColor(bgColor);

        if (!skipAppearance) {
            Window barsWindow = activity.getWindow();
            TreeValue.setLightSystemBars(barsWindow, !isDarkTheme);
            InsetsController compatController = TreeValue.getSystemBarsController(
                    barsWindow,
                    barsWindow.getDecorView()
            );

            if (isDarkTheme) {
                compatController.applyDark(519);
            } else {
                compatController.applyLight(519);
            }
        }

        window = activity.getWindow();
        window.getDecorView().setOnApplyWindowInsetsListener(
                new SystemBarsInsetsListener(isDarkTheme)
        );

        window = activity.getWindow();
        window.getDecorView().requestApplyInsets();
    }
}
