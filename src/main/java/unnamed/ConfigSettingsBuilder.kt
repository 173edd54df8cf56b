/*
 * Builds Remote Config settings with a one-hour minimum fetch interval, provided configure runs
 * before build.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/** Builds the remote-config settings applied at start. */
class ConfigSettingsBuilder(val kind: Int) {
    private val builder = FirebaseRemoteConfigSettings.Builder()

    fun configure() {
        builder.setMinimumFetchIntervalInSeconds(3600L)
    }

    fun build(): FirebaseRemoteConfigSettings = builder.build()
}
