package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RatingBar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/** The photo view's rating dialog (kind 5) and what its listeners share; rated turns true once it is answered. */
class RatingDialogState(private val kind: Int, @JvmField var rated: Boolean) {
    @JvmField var activity: HostActivity? = null
    @JvmField var dialog: Dialog? = null
    @JvmField var reviewManager: ReviewManager? = null
    @JvmField var reviewInfo: ReviewInfo? = null

    /** Remembers the answer, so the dialog is not offered again; a happy one goes on to the Play review. */
    fun rate(happy: Boolean) {
        // Without an activity nothing is recorded, so rated stays as it was.
        val activity = activity ?: return
        rated = true
        // The answer is stored before any review flow starts, so leaving that flow still counts as
        // answered.
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit().putInt("rating_pref", 1).apply()
        dialog?.dismiss()
        // An unhappy answer ends here: no review and no store listing.
        if (!happy) return
        val manager = reviewManager
        val info = reviewInfo
        if (manager != null && info != null) {
            manager.launchReviewFlow(activity, info)
        } else {
            // Without a granted review request the store listing opens, as on the rating screen.
            AdConsentHelper.openStoreListing(activity, activity.packageName)
        }
    }
}

/** The rating dialog's buttons: 0 "later" (asked again four starts on), 1 "rate now". */
class RatingButtonListener(private val state: RatingDialogState, private val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Button 1 answers as happy; every other value acts as "later".
        if (button == 1) return state.rate(true)
        val activity = state.activity ?: return
        // "Later" resets count_start_pref to 1 and leaves rated false, so this dialog can still be
        // answered.
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit().putInt("count_start_pref", 1).apply()
        state.dialog?.dismiss()
    }
}

/** Stars given in the rating dialog answer it: four or five go on to the Play review. */
class RatingBarChangeListener(private val state: RatingDialogState) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Changes made in code and a second answer are ignored; 4 or more stars count as happy,
        // e.g. 4.0 or 4.5, but not 3.5.
        if (fromUser && !state.rated) state.rate(rating >= 4)
    }
}

/** Shows the rating dialog (kind 15) if its activity is still there. */
class ReviewPromptRunnable(private val kind: Int, private val state: RatingDialogState) : Runnable {
    override fun run() {
        val activity = state.activity ?: return
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token.
        if (!activity.isFinishing && !activity.isDestroyed) state.dialog?.show()
    }
}
