package unnamed

import androidx.lifecycle.Observer

/** A LiveData [Observer] that hands each value to [callback]. */
class ObserverAdapter(private val callback: (Any?) -> Unit, kind: Int) : Observer<Any?> {
    /**
     * Delivers every value, including null, unchanged to the callback.
     */
    override fun onChanged(value: Any?) = callback(value)
}
