/*
 * Sets up process-wide state when the app starts. attachBaseContext gives each non-main process
 * its own WebView data directory suffix. onCreate installs crash and activity hooks, starts
 * Firebase Remote Config, decides whether ads are removed and stores a hashed device id. The
 * results land in companion fields that other code reads statically, so they hold only after
 * onCreate has run, and the lateinit ones throw if read earlier. getSharedInstance lazily creates
 * one BillingClientLifecycle and shares it through that class's own static instance and lock.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdAppOpenManager
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppOpenManager
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AppActivityLifecycleCallbacks
import unnamed.AppUncaughtExceptionHandler
import unnamed.BillingClientLifecycle
import unnamed.ConfigSettingsBuilder
import unnamed.ContextHolder
import unnamed.RemoteConfigCompleteListener
import java.io.File
import java.util.Locale

class ApplicationDelegate : Application() {
    
    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ApplicationDelegate
        var appOpenManager: AppOpenManager? = null
        var appLovinOpenManager: AppLovin_AdAppOpenManager? = null
        lateinit var contextHolder: ContextHolder
        @JvmField
        var showAmobOpenValue: Long = 1L
        @JvmField
        var adSdk: Long = 1L
        @JvmField
        var hashedDeviceId: String? = null
        @JvmField
        var adsRemoved: Boolean = false
    }

    /**
     * Double-checked lazy creation: the unsynchronized read covers the usual case, and the second
     * read under BillingClientLifecycle.LOCK stops two threads that both saw null from each
     * building an instance.
     */
    fun getSharedInstance(): BillingClientLifecycle {
        val billingClientLifecycle = BillingClientLifecycle.instance
        if (billingClientLifecycle == null) {
            synchronized(BillingClientLifecycle.LOCK) {
                var created = BillingClientLifecycle.instance
                if (created == null) {
                    created = BillingClientLifecycle(this)
                    BillingClientLifecycle.instance = created
                }
                return created
            }
        }
        return billingClientLifecycle
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Name of the running process, such as "pkg:remote" for a secondary process, compared
            // with the package name below.
            val processName: String? = base.let { context ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return@let Application.getProcessName()
                }
                try {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentProcessName", *emptyArray())
                    return@let method.invoke(null, *emptyArray()) as String
                } catch (e: Exception) {
                    e.printStackTrace()
                    val myPid = Process.myPid()
                    val runningAppProcesses =
                        (context.getSystemService(ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
                    if (runningAppProcesses != null) {
                        for (next in runningAppProcesses) {
                            if (next.pid == myPid) {
                                return@let next.processName
                            }
                        }
                    }
                    null
                }
            }
            // Secondary processes need their own WebView data directory
            if (processName != base.packageName) {
                try {
                    // substringAfter(":") turns "pkg:remote" into "remote", a name without a colon
                    // is used whole, and a null name gets "background". Returning here skips the
                    // lock-file cleanup, which only the main process does.
                    WebView.setDataDirectorySuffix(if (processName != null) processName.substringAfter(":") else "background")
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            try {
                // In the main process, a leftover lock file in the default WebView directory is
                // deleted before any WebView is created; failures are only logged.
                val file =
                    File(base.dataDir, "app_webview/webview_data.lock")
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The previous default handler is passed in, so the new handler receives it.
        Thread.setDefaultUncaughtExceptionHandler(AppUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()))
        registerActivityLifecycleCallbacks(AppActivityLifecycleCallbacks())
        instance = this

        val eventLogger = AdEventLogger.getInstance()
        eventLogger.counter = 0
        eventLogger.startTime = System.currentTimeMillis()
        // Firebase must be initialized here, before FirebaseRemoteConfig.getInstance below.
        FirebaseApp.initializeApp(this)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = ConfigSettingsBuilder(0)
        settingsBuilder.configure()
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build())

        // Ads count as removed when the remote flag is 0 or a removal purchase is stored
        var disabledByConfig = false
        // en_as is read before the setDefaultsAsync and fetch calls further down, so it sees only
        // values already active in Remote Config, not this launch's fetch.
        try {
            if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                disabledByConfig = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Either stored flag is enough, so buying sku_remove_ads or sku_premium removes ads; the
        // preferences file is named after the package and opened with mode 0 (private).
        adsRemoved = if (disabledByConfig) {
            true
        } else {
            val sharedPreferences = getSharedPreferences(getPackageName(), 0)
            sharedPreferences.getBoolean(
                "sku_remove_ads",
                false
            ) || sharedPreferences.getBoolean("sku_premium", false)
        }
        adSdk = AdConsentHelper.getAdSdk()

        // Like en_as, this is read before the defaults are set and the fetch runs.
        showAmobOpenValue = remoteConfig.getLong("show_amob_open")

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The fetch runs asynchronously and its completion goes to RemoteConfigCompleteListener;
        // nothing in onCreate waits for it.
        remoteConfig.fetch().addOnCompleteListener(RemoteConfigCompleteListener(remoteConfig, this))

        // Passes ANDROID_ID through AdConsentHelper.md5, uppercases the result with the default
        // locale and stores it for other code as hashedDeviceId.
        hashedDeviceId =
            AdConsentHelper.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).uppercase(
                Locale.getDefault()
            )
        ApplicationDelegate.contextHolder = ContextHolder(applicationContext)
    }
}
