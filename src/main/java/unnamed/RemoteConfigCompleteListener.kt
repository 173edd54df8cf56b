/*
 * Receives the result of a remote-config fetch. Only a successful fetch is activated, so later
 * reads such as isNativeAdsDisabled see its values. After a failed fetch, the values that were
 * already active stay in use.
 */
package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate

/** Activates the values of a finished remote-config fetch. */
class RemoteConfigCompleteListener(val remoteConfig: FirebaseRemoteConfig, val app: ApplicationDelegate) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            remoteConfig.activate()
        }
    }
}
