package globe.tiny.planet.globalphoto.tinyplanet.ads

/** Told when a full-screen ad is closed, or was not shown at all, so the caller's flow goes on. */
fun interface AdCloseListener {
    /**
     * Continue the caller's flow here; showAd gives no other signal that it is done.
     */
    fun onAdClosed()
}
