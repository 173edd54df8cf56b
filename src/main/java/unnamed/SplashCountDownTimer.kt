/*
 * Ticks every 100 ms and shows the elapsed share of millis as a percent. On finish it marks itself
 * finished and shows 100. It moves on only if the fragment's consent step is already done.
 */
package unnamed

import android.os.CountDownTimer
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment

/** The splash countdown: shows "Loading N%", then moves on once the consent step is done. */
class SplashCountDownTimer(val millis: Long, val fragment: SplashFragment) : CountDownTimer(millis, 100L) {
    var finished = false

    override fun onTick(millisUntilFinished: Long) {
        // Multiplies by 100 before dividing, so integer division keeps the percent: with millis
        // 2000 and 500 left, 100*1500/2000 gives 75.
        show((100 * (millis - millisUntilFinished) / millis).toInt())
    }

    override fun onFinish() {
        finished = true
        show(100)
        if (fragment.consentDone) {
            fragment.scheduleNavigation()
        }
    }

    private fun show(percent: Int) {
        val views = fragment.loadingViews ?: return
        views.progressBar.progress = percent
        views.percentView.text = "Loading $percent%"
    }
}
