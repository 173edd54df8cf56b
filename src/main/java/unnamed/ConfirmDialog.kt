package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A two-button dialog with a title and a message. */
class ConfirmDialog(context: Context) : AlertDialog(context) {
    /**
     * setButton takes effect only when called before show(), as AlertDialog requires.
     */
    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) =
        setButton(BUTTON_NEGATIVE, text, listener)

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) =
        setButton(BUTTON_POSITIVE, text, listener)
}

/** A dialog button that only closes its dialog. */
class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The interface allows a null dialog, hence the safe call.
        dialog?.dismiss()
    }
}
