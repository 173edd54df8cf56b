/*
 * A Dialog whose content is a padded LinearLayout holding a ProgressBar followed by messageView.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A progress dialog: a spinner and a message. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    /**
     * Setting messageView's text after construction changes the message the dialog shows.
     */
    var messageView: TextView? = TextView(activity)

    init {
        // This is 16 dp converted to pixels and truncated; for example, density 2.0 gives 32 px.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(activity))
            addView(messageView)
        })
    }
}
