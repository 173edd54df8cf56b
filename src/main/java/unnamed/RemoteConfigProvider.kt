package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote configuration (Firebase Remote Config), under the names the code uses. */
object RemoteConfigProvider {
    @JvmStatic
    fun getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}

typealias RemoteConfig2 = FirebaseRemoteConfig

typealias RemoteConfigHelper = FirebaseRemoteConfig

typealias RemoteSettings = FirebaseRemoteConfig
