package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A two-button dialog with a title and a message. */
class ConfirmDialog(context: Context) : AlertDialog(context) {
    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) =
        setButton(BUTTON_NEGATIVE, text, listener)

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) =
        setButton(BUTTON_POSITIVE, text, listener)
}

typealias MessageDialog = ConfirmDialog

/** A dialog button that only closes its dialog; the screens call it under several names, with their merge tags. */
open class DismissClickListener(kind: Int = 0) : DialogInterface.OnClickListener {
    constructor(kind: Int, activity: Activity) : this(kind)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

typealias CancelAction = DismissClickListener

typealias CloseAction = DismissClickListener

typealias DialogCancelListener = DismissClickListener

/** The same button for Java callers, which cannot see type aliases. */
class DialogActionListener(kind: Int) : DismissClickListener(kind)
