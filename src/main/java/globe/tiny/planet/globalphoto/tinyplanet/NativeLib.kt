/*
 * Exposes the native tinyplanet renderer to Kotlin; every method is a JNI call whose work happens
 * inside the native library.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.app.Activity
import android.graphics.Bitmap

class NativeLib {
    companion object {
        init {
            // Runs when NativeLib is first initialized, so the library is loaded before any
            // external method can be called; a missing library throws UnsatisfiedLinkError.
            System.loadLibrary("tinyplanet")
        }
    }

    //External functions
    external fun onSurfaceCreated(activity: Activity?)
    external fun onSurfaceChanged(width: Int, height: Int)
    external fun onDrawFrame(
        activity: Activity?,
        fZoom: Float,
        fRotate: Float,
        fInvert: Float,
        fSpin: Float,
        fWrap: Float,
        fTwist: Float,
        fBulge: Float
    )

    external fun loadTexture(filePathTexture: String?)
    external fun getTexture(bitmap: Bitmap?)
    external fun renderToBuffer()
    external fun saveToFile(output: String?)

}
