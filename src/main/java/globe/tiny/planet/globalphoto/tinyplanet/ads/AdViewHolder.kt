/*
 * Base type for ad view holders, each of which must be able to hide its view.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

abstract class AdViewHolder {
    abstract fun hideView()
}
