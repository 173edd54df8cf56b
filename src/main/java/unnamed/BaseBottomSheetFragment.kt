/*
 * Narrows the fragment view callbacks to simpler hooks that subclasses override: onCreateView
 * drops the saved state and delegates to a two-argument overload, and onViewCreated runs super
 * first and then a one-argument overload.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's base bottom sheet: Material's BottomSheetDialogFragment with the view hooks the sheet overrides. */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    /**
     * The default returns null, which leaves the sheet without a content view unless a subclass
     * overrides this.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}
}
