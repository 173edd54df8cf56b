package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The app's base fragment: AndroidX [Fragment] with the view-created hook and host activity the screens use. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}

    /**
     * This is null when the fragment is detached or the activity is not a HostActivity.
     */
    fun getHostActivity(): HostActivity? = activity as? HostActivity
}
