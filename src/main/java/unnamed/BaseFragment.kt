package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/** The app's base fragment: AndroidX [Fragment] with the member names the screens call. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}

    fun contextOrNull(): Context? = context

    fun currentContext(): Context? = context

    fun activityOrNull(): HostActivity? = activity as? HostActivity

    fun currentActivity(): HostActivity? = activity as? HostActivity

    fun getHostActivity(): HostActivity? = activity as? HostActivity

    fun currentResources(): Resources = resources

    fun parentManager(): FragmentManager = parentFragmentManager

    fun viewOwner(): LifecycleOwner = viewLifecycleOwner

    fun lifecycleHost(): LifecycleOwner = viewLifecycleOwner
}
