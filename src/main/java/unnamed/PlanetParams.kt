package unnamed

/** The planet's frame parameters, shared by the editor's sliders and the renderer. */
class PlanetParams {
    var zoom = 0f
    var rotate = 0f
    var invert = 0f
    var spin = 0f
    var wrap = 0f
    var twist = 0f
    var bulge = 0f

    /** The tiny-planet preset. */
    fun reset() {
        // Every value is zero until reset; the preset changes only zoom and invert.
        zoom = 0.6f
        rotate = 0f
        invert = 90f
        spin = 0f
        wrap = 0f
        twist = 0f
        bulge = 0f
    }

    companion object {
        /**
         * Null until set elsewhere; while it is null the renderer draws no frame.
         */
        var instance: PlanetParams? = null
    }
}
