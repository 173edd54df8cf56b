/*
 * Shows a rate-the-app prompt and sends the user either to the in-app review flow or to the store
 * listing. onViewCreated starts an asynchronous ReviewInfo request whose completion listener
 * stores the result in reviewInfo. The "next" button uses the review flow only if that result has
 * arrived, and otherwise falls back to openStore. Both buttons then pop this fragment off the back
 * stack.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.core.net.toUri
import androidx.navigation.fragment.NavHostFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.AdSheetBinding
import unnamed.BaseFragment

class RatingFragment() : BaseFragment(R.layout.activity_rating) {

    var reviewManager: ReviewManager? = null
    /**
     * Stays null until the request completes successfully, so it may still be null when the user
     * taps "next".
     */
    var reviewInfo: ReviewInfo? = null
    var binding: AdSheetBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View) {
        binding = AdSheetBinding.bind(view)

        val activity = activity
        // The request is made only while the activity is alive; any exception is swallowed, which
        // leaves reviewInfo null so "next" opens the store.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            try {
                reviewManager = ReviewManagerFactory.create(activity)
                reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
                    reviewInfo = when (task.isSuccessful) {
                        true -> task.result
                        else -> null
                    }
                }

            } catch (e: Exception) {}
        }

        // title_rate_app is used as a format string with the app name inserted.
        binding?.title?.text = String.format(getString(R.string.title_rate_app), getString(R.string.app_name))

        binding?.later?.setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }

        binding?.next?.setOnClickListener {
            val reviewManager = reviewManager
            val reviewInfo = reviewInfo
            when {
                // Tapping before the request finishes, or after it failed, finds a null field and
                // falls back to the store.
                reviewManager ==null || reviewInfo == null -> { openStore() }
                else -> { reviewManager.launchReviewFlow(requireActivity(), reviewInfo) }
            }

            // The fragment is popped right away, without waiting for the review flow or the store
            // to return.
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    fun openStore() {
        val context = context ?: return

        // Tries the market scheme first; if no app handles it, the ActivityNotFoundException leads
        // to the store's web URL for the same package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=${context.packageName}".toUri()
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=${context.packageName}".toUri()
                )
            )
        }
    }
}
