package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** View-binding lookup of a required child view, called with the id first. */
object ViewFinder {
    /**
     * Swaps the argument order of ViewBindings.findChildViewById and returns null when there is no
     * such child.
     */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)
}
