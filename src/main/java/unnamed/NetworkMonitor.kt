package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCreateNew
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the default network for the activity's lifetime and tells its listeners when it comes
 * and goes (on the connectivity thread; the home screen posts its banner work to the main thread).
 */
class NetworkMonitor(private val activity: FragmentActivity) : ConnectivityManager.NetworkCallback() {
    /**
     * CopyOnWriteArrayList is used because the callbacks iterate on the connectivity thread while
     * fragments add and remove themselves on the main thread.
     */
    val listeners = CopyOnWriteArrayList<FragmentCreateNew>()

    init {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Callbacks can start as soon as this is registered, even before any listener has been
        // added.
        manager.registerDefaultNetworkCallback(this)
        // This pairs with the registration above. Without it the system would keep calling back
        // into a destroyed activity.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) manager.unregisterNetworkCallback(this)
        })
    }

    fun isConnected(): Boolean = AdsHelper.isNetworkConnected(activity)

    /**
     * onAvailable can fire again for each new default network, so listeners must accept repeated
     * true values.
     */
    override fun onAvailable(network: Network) = listeners.forEach { it.updateNetworkBanner(true) }

    override fun onLost(network: Network) = listeners.forEach { it.updateNetworkBanner(false) }
}

/** The home screen's network banner: 0 back online (hidden again after the fragment's delay), 1 offline (stays). */
class NetworkBannerTask(private val fragment: FragmentCreateNew, private val binding: CreateNewBinding, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                showNetworkBanner(binding, true)
                // The back-online banner hides itself after the fragment's delay. The offline
                // banner has no such timer.
                binding.networkNotify.postDelayed(HideNetworkBannerTask(1, fragment), fragment.delayMillis.toLong())
            }
            1 -> {
                showNetworkBanner(binding, false)
                // Makes the next "online" show the back-online banner.
                fragment.showBackOnlineBanner = true
            }
        }
    }
}

/** The back-online banner, when the home screen resumes online after being offline. */
class NetworkRestoreTask(private val fragment: FragmentCreateNew, context: Context) : Runnable {
    override fun run() {
        fragment.binding?.let { showNetworkBanner(it, true) }
    }
}

/** Kind 1: hides the home screen's network banner. */
class HideNetworkBannerTask(kind: Int, private val fragment: FragmentCreateNew) : Runnable {
    override fun run() {
        // After the view is gone, binding is null and the hide is skipped.
        fragment.binding?.networkNotify?.visibility = View.GONE
    }
}

/**
 * The same banner view is reused for both states, so the icon and text are always set together.
 */
private fun showNetworkBanner(binding: CreateNewBinding, online: Boolean) {
    binding.wifiIcon.setImageResource(if (online) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off)
    binding.networkStatusText.setText(if (online) R.string.message_network_on else R.string.message_network_off)
    binding.networkNotify.visibility = View.VISIBLE
}
