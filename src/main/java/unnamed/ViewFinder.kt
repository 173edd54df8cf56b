package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** View-binding lookup of a required child view, called with the id first. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun findChildById(id: Int, root: View): View? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> find(id: Int, root: View): T? = findChildViewById(id, root)
}

typealias ViewUtils = ViewFinder

typealias ViewLookup = ViewFinder
