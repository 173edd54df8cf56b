package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import globe.tiny.planet.globalphoto.tinyplanet.NativeLib
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the planet on the GL thread through [NativeLib]: the photo goes up as a texture on the
 * first frame after it is set (or after the surface is recreated), then each frame is drawn with
 * the current [PlanetParams].
 */
class PlanetRenderer : GLSurfaceView.Renderer {
    var activity: Activity? = null

    /**
     * Written from other threads and read on the GL thread, so the draw loop sees a new bitmap's
     * flag.
     */
    @Volatile
    private var textureStale = true

    @Volatile
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            textureStale = true
        }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        NativeLib().onSurfaceCreated(activity)
        // A recreated surface starts with a new GL context without the old texture, so the bitmap
        // goes up again.
        textureStale = true
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        NativeLib().onSurfaceChanged(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (textureStale) {
            // Cleared before the upload, so a bitmap set during the upload raises the flag again
            // and is not missed.
            textureStale = false
            NativeLib().getTexture(bitmap)
        }
        // Without params no frame is drawn, though the texture may already be uploaded.
        val params = PlanetParams.instance ?: return
        NativeLib().onDrawFrame(
            activity, params.zoom, params.rotate, params.invert, params.spin, params.wrap, params.twist, params.bulge
        )
    }
}
