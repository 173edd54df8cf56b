package unnamed

import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment

/** Leaves the splash by the given action. */
class NavigateTask(val fragment: SplashFragment, val actionId: Int) : Runnable {
    /**
     * Wraps navigateTo in a Runnable so it can be posted or delayed.
     */
    override fun run() {
        fragment.navigateTo(actionId)
    }
}
