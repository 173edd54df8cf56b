/* Stand-in for the app's native GL renderer libtinyplanet (NativeLib.kt): there is no GL here, so the
 * "little planet" is mapped on the CPU from the bitmap given to getTexture, and only when a render
 * is pending (renderToBuffer) does the next onDrawFrame fill an N x N buffer of R,G,B,A pixels
 * (rows top to bottom, alpha 255, N = texture width up to MAX_SIZE) and hand it to
 * activity.getResultDataCallback(byte[], N), which loads it with Bitmap.copyPixelsFromBuffer.
 * Nothing is drawn on screen. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MAX_SIZE 4096
#define PI 3.14159265358979323846

static jint *tex;              /* panorama, ARGB colour ints as Bitmap.getPixels gives them */
static int tex_w, tex_h;
static jobject activity_ref;   /* activity from onSurfaceCreated */
static int surface_w, surface_h;
static volatile int pending;   /* set by renderToBuffer (main thread), taken by onDrawFrame */
static int lane[4] = {0, 1, 2, 3}; /* byte of R, G, B, A within an ARGB_8888 pixel in memory */

/* copyPixelsFromBuffer reads a pixel's bytes in the host Bitmap's own memory order: R,G,B,A on
 * Android, but not on every JVM host, so that order is read back from a 1x1 bitmap. */
static void find_lanes(JNIEnv *env, jclass bmp)
{
    jclass cfg = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, cfg,
            (*env)->GetStaticFieldID(env, cfg, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject one = (*env)->CallStaticObjectMethod(env, bmp, (*env)->GetStaticMethodID(env, bmp, "createBitmap",
            "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), 1, 1, argb);
    (*env)->CallVoidMethod(env, one, (*env)->GetMethodID(env, bmp, "eraseColor", "(I)V"), (jint)0xFF102030);
    unsigned char px[4];
    (*env)->CallVoidMethod(env, one, (*env)->GetMethodID(env, bmp, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"),
                           (*env)->NewDirectByteBuffer(env, px, 4));
    for (int i = 0; i < 4; i++) lane[px[i] == 0x10 ? 0 : px[i] == 0x20 ? 1 : px[i] == 0x30 ? 2 : 3] = i;
}

/* Bilinear sample of the panorama at (u, v) in [0,1]: u repeats around, v is clamped. */
static void sample(double u, double v, unsigned char *out)
{
    double x = (u - floor(u)) * tex_w - 0.5, y = v * (tex_h - 1);
    if (y < 0) y = 0;
    if (y > tex_h - 1) y = tex_h - 1;
    int x0 = (int)floor(x), y0 = (int)y, y1 = y0 + 1 < tex_h ? y0 + 1 : y0;
    double fx = x - x0, fy = y - y0;
    int xa = (x0 % tex_w + tex_w) % tex_w, xb = (xa + 1) % tex_w;
    jint p[4] = {tex[y0 * tex_w + xa], tex[y0 * tex_w + xb], tex[y1 * tex_w + xa], tex[y1 * tex_w + xb]};
    for (int c = 0; c < 3; c++) {
        int s = 16 - 8 * c; /* R, G, B from 0xAARRGGBB */
        double top = ((p[0] >> s) & 255) * (1 - fx) + ((p[1] >> s) & 255) * fx;
        double bot = ((p[2] >> s) & 255) * (1 - fx) + ((p[3] >> s) & 255) * fx;
        out[lane[c]] = (unsigned char)(top * (1 - fy) + bot * fy + 0.5);
    }
    out[lane[3]] = 255;
}

/* Output pixel -> polar (r, a) about the centre -> a view direction by inverse stereographic
 * projection, tilted down by `invert` degrees (90 looks straight down: a planet) -> longitude
 * (picture x, turned by `spin`) and latitude (picture y, scrolled by `wrap` through the picture
 * and, below it, the picture turned 180 degrees: wrap 1 puts the sky in the middle, a tunnel). */
static void render(unsigned char *buf, int n, float zoom, float rotate, float invert, float spin,
                   float wrap, float twist, float bulge)
{
    double h = n / 2.0, tilt = invert * PI / 180;
    for (int j = 0; j < n; j++) {
        for (int i = 0; i < n; i++) {
            double x = (i + 0.5 - h) / h, y = (h - j - 0.5) / h;
            double r = pow(hypot(x, y), exp2(bulge));          /* bulge > 0 swells the centre */
            double a = atan2(y, x) - rotate * PI / 50 + twist * PI * r; /* turn, then swirl */
            double s = r / zoom, d = 1 + s * s;                 /* zoom: the horizon sits at r = zoom */
            double cx = 2 * s * cos(a) / d, cy = 2 * s * sin(a) / d, cz = (1 - s * s) / d;
            double wy = cy * sin(tilt) + cz * cos(tilt), wz = cy * cos(tilt) - cz * sin(tilt);
            double u = atan2(cx, wy) / (2 * PI) + 0.5 + spin / 100.0;
            double v = fmod(0.5 - atan2(wz, hypot(cx, wy)) / PI + wrap, 2);
            if (v < 0) v += 2;
            if (v > 1) { v = 2 - v; u = -u; }
            sample(u, v, buf + ((size_t)j * n + i) * 4);
        }
    }
}

JNIEXPORT void JNICALL
Java_globe_tiny_planet_globalphoto_tinyplanet_NativeLib_onSurfaceCreated(JNIEnv *env, jobject thiz, jobject activity)
{
    if (activity_ref) (*env)->DeleteGlobalRef(env, activity_ref);
    activity_ref = activity ? (*env)->NewGlobalRef(env, activity) : NULL;
}

JNIEXPORT void JNICALL
Java_globe_tiny_planet_globalphoto_tinyplanet_NativeLib_onSurfaceChanged(JNIEnv *env, jobject thiz, jint width, jint height)
{
    surface_w = width;
    surface_h = height;
}

JNIEXPORT void JNICALL
Java_globe_tiny_planet_globalphoto_tinyplanet_NativeLib_getTexture(JNIEnv *env, jobject thiz, jobject bitmap)
{
    if (!bitmap) return;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    find_lanes(env, cls);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    if (!pixels) return;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    free(tex);
    tex = malloc((size_t)w * h * sizeof(jint));
    (*env)->GetIntArrayRegion(env, pixels, 0, w * h, tex);
    (*env)->DeleteLocalRef(env, pixels);
    tex_w = w;
    tex_h = h;
}

JNIEXPORT void JNICALL
Java_globe_tiny_planet_globalphoto_tinyplanet_NativeLib_onDrawFrame(JNIEnv *env, jobject thiz, jobject activity,
        jfloat zoom, jfloat rotate, jfloat invert, jfloat spin, jfloat wrap, jfloat twist, jfloat bulge)
{
    if (!pending || !tex) return;
    pending = 0;
    jobject target = activity ? activity : activity_ref;
    int n = tex_w < MAX_SIZE ? tex_w : MAX_SIZE;
    unsigned char *buf = malloc((size_t)n * n * 4);
    render(buf, n, zoom, rotate, invert, spin, wrap, twist, bulge);
    jbyteArray data = (*env)->NewByteArray(env, n * n * 4);
    if (data) {
        (*env)->SetByteArrayRegion(env, data, 0, n * n * 4, (const jbyte *)buf);
        jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), "getResultDataCallback", "([BI)V");
        if (cb) (*env)->CallVoidMethod(env, target, cb, data, n);
        (*env)->DeleteLocalRef(env, data);
    }
    free(buf);
}

JNIEXPORT void JNICALL
Java_globe_tiny_planet_globalphoto_tinyplanet_NativeLib_renderToBuffer(JNIEnv *env, jobject thiz)
{
    pending = 1;
}
