package unnamed

import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment

/** The splash timeouts (kind 0 the countdown's, kind 1 the hard fallback): both move on from the splash. */
class SplashTask(val fragment: SplashFragment, val kind: Int) : Runnable {
    override fun run() {
        // Both kinds do the same thing; kind is never read.
        fragment.scheduleNavigation()
    }
}
