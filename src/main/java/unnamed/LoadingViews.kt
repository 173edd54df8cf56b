package unnamed

import android.widget.ProgressBar
import android.widget.TextView

/** The splash's progress views. */
class LoadingViews(val progressBar: ProgressBar, val percentView: TextView)
