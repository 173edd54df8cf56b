/*
 * Wraps one untyped target whose real type depends on the constructor used, and each method casts
 * that target to the type it needs, so a method only works on an instance built for it; any other
 * target throws ClassCastException. The Bundle constructor copies a notification payload, which
 * getString and the typed readers (ints, booleans, JSON arrays, vibrate timings, light settings,
 * localized text) read with a fallback from "gcm.n." keys to "gcm.notification." keys. The other
 * methods forward to a layout manager, swipe behavior, rewindable stream, media codec, fragment
 * controller, audio renderer or zoomer held in target.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.MissingFormatArgumentException;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class NotificationParams
implements ViewBoundsCallback, BufferEnqueuer, ResultCallback, ResourceEncoder, StreamRewinder, ValueProvider, ValueFunction, PoolFactory, ScaleListener, ViewClickHandler, AudioSinkListener {
    /**
     * Delegate for every instance method; its runtime type is set by the constructor, such as a
     * Bundle copy, a controller, a RewindableStream, a LinkedHashSet, a ByteArrayReader or
     * whatever object the Object constructor receives.
     */
    public Object target;

    /**
     * Checks both "gcm.n.e" and its rewritten form "gcm.notification.e"; only a value of exactly
     * "1" in either counts, and a missing key gives null, which fails the equals test.
     */
    public static boolean isFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Builds a LegacyController from the constant 21 with no view.
     */
    public static LegacyController createDefaults() {
        return new LegacyController(21);
    }

    public static void stripPrefix(String string) {
        if (string.startsWith("gcm.n.")) {
            string.substring(6);
        }
    }

    /**
     * Both accessors return fixed values, a default UUID and version 1, whatever the target holds.
     */
    public UUID getUuid() {
        return Uuids.DEFAULT;
    }

    public int getVersion() {
        return 1;
    }

    /**
     * A null bundle goes to BindingErrors.throwNull with the name "data", and if that returns,
     * throw null raises a NullPointerException. The bundle is copied, so later puts or removes on
     * the caller's bundle are not seen here.
     */
    public NotificationParams(Bundle bundle) {
        if (bundle == null) {
            BindingErrors.throwNull("data");
            throw null;
        }
        this.target = new Bundle(bundle);
    }

    /**
     * Example: with "gcm.n.title" absent and "gcm.notification.title" set, the long key's value is
     * returned; with neither present, the original key is looked up and yields null.
     */
    public String getString(String string) {
        Bundle bundle = (Bundle)this.target;
        // Fall back to the legacy "gcm.notification." key when the short key is absent.
        if (!bundle.containsKey(string) && string.startsWith("gcm.n.")) {
            String string2 = !string.startsWith("gcm.n.") ? string : string.replace("gcm.n.", "gcm.notification.");
            if (bundle.containsKey(string2)) {
                string = string2;
            }
        }
        return bundle.getString(string);
    }

    /**
     * Returns null when the key is missing or not a JSON array, and also when the array has fewer
     * than two entries, because the length check throws into the catch. Non-numeric entries become
     * 0 through optLong. Example: "[100,200,300]" gives {100, 200, 300}, while "[100]" gives null.
     */
    public long[] getVibrateTimings() {
        JSONArray jSONArray = this.getJsonArray("gcm.n.vibrate_timings");
        if (jSONArray == null) {
            return null;
        }
        try {
            if (jSONArray.length() <= 1) throw new JSONException("vibrateTimings have invalid length");
            int n = jSONArray.length();
            long[] lArray = new long[n];
            int n2 = 0;
            while (n2 < n) {
                lArray[n2] = jSONArray.optLong(n2);
                ++n2;
            }
            return lArray;
        }
        catch (NumberFormatException | JSONException jSONException) {
            jSONArray.toString();
            return null;
        }
    }

    /**
     * API 30 and above gets a ModernController whose view field is also set directly; older
     * versions get a LegacyController. Both receive the constant 27 and the view.
     */
    public NotificationParams(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            ModernController modernController = new ModernController(27, view);
            modernController.view = view;
            this.target = modernController;
            return;
        }
        this.target = new LegacyController(27, view);
    }

    /**
     * Keeps only keys that start with "google.c.a." or equal "from", removing every other key from
     * a copy so the stored bundle is untouched. Iterating the original's key set while removing
     * from the copy avoids changing the set being iterated.
     */
    public Bundle copyWithoutGoogleKeys() {
        Bundle bundle = (Bundle)this.target;
        Bundle bundle2 = new Bundle(bundle);
        for (String string : bundle.keySet()) {
            if (string.startsWith("google.c.a.") || string.equals("from")) continue;
            bundle2.remove(string);
        }
        return bundle2;
    }

    /**
     * The two getClass calls act as null checks, throwing before the pool lock is taken if the
     * array or pool is null.
     */
    public void releaseBuffer() {
        BufferOwner bufferOwner = (BufferOwner)this.target;
        ByteArrayPool pool = ByteArrayPool.INSTANCE;
        byte[] byArray = bufferOwner.buffer.array();
        byArray.getClass();
        pool.getClass();
        // Hand the array back to the shared pool while it stays under the size limit.
        synchronized (pool) {
            int n = pool.size;
            // An array is pooled only when its length plus the current size stays below MAX_SIZE;
            // otherwise it is not added and is left to the garbage collector.
            if (byArray.length + n < PoolLimits.MAX_SIZE) {
                pool.size = n + byArray.length / 2;
                pool.arrays.addLast(byArray);
            }
            return;
        }
    }

    /**
     * The end edge is the width minus right padding; for example, width 1080 with 16 padding gives
     * 1064.
     */
    @Override
    public int getEndPosition() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)this.target;
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public View getChildAt(int n) {
        return ((RecyclerView.LayoutManager)this.target).getChildAt(n);
    }

    @Override
    public int getDecoratedStart(View view) {
        // Subtracting the left margin makes the start cover the child's margin as well as its
        // decorations; the cast requires ItemLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams)view.getLayoutParams();
        return ((RecyclerView.LayoutManager)this.target).getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    /**
     * Ignores its Void argument and returns the result registry of the host's owner, falling back
     * to requireOwner() when the fragment has no host.
     */
    @Override
    public Object apply(Object object) {
        Void void_ = (Void)object;
        BaseFragment baseFragment = (BaseFragment)this.target;
        FragmentHost host = baseFragment.host;
        return host != null ? host.owner.resultRegistry : baseFragment.requireOwner().resultRegistry;
    }

    public NotificationParams() {
    }

    @Override
    public int getDecoratedEnd(View view) {
        // Adding the right margin mirrors getDecoratedStart, so the end includes the child's
        // margin.
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams)view.getLayoutParams();
        return ((RecyclerView.LayoutManager)this.target).getDecoratedRight(view) + layoutParams.rightMargin;
    }

    /**
     * Acts only on views the behavior allows to be swiped: the view is shifted one full width and
     * made fully transparent, and the return reports whether that happened.
     */
    @Override
    public boolean dismiss(View view) {
        int n;
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)this.target;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            boolean bl = view.getLayoutDirection() == 1;
            int n2 = swipeDismissBehavior.swipeDirection;
            // Setting 0 under right-to-left layout (direction 1) or setting 1 under left-to-right
            // moves left by the width; every other case moves right. Example: width 300, setting
            // 0, left-to-right gives +300.
            n = n2 == 0 && bl || n2 == 1 && !bl ? -view.getWidth() : view.getWidth();
            WeakHashMap weakHashMap = ViewHelpers.viewMap;
            view.offsetLeftAndRight(n);
            view.setAlpha(0.0f);
            n = 1;
        } else {
            n = 0;
        }
        return n != 0;
    }

    /**
     * Marks the start with a read limit of 0x500000 bytes (5 MiB) right after wrapping, so reset()
     * can return to the beginning after a read of up to that size.
     */
    public NotificationParams(InputStream inputStream, ArrayCache arrayCache) {
        RewindableStream rewindableStream = new RewindableStream(inputStream, arrayCache);
        this.target = rewindableStream;
        rewindableStream.mark(0x500000);
    }

    public DelegateHandler getDelegate() {
        return null;
    }

    /**
     * Accepts any target; the caller must pass the type that the methods it later calls will cast
     * to.
     */
    public NotificationParams(Object object) {
        this.target = object;
    }
  
    /**
     * True for "1" or for "true" in any letter case; a missing key gives null, which
     * Boolean.parseBoolean treats as false.
     */
    public boolean isTrue(String string) {
        string = this.getString(string);
        return "1".equals(string) || Boolean.parseBoolean((String)string);
    }

    /**
     * Returns null for a missing or empty value and for text that is not a decimal int; "12" gives
     * 12, while "1.5" or "abc" give null.
     */
    public Integer getInt(String string) {
        String string2 = this.getString(string);
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            try {
                return Integer.parseInt(string2);
            }
            catch (NumberFormatException numberFormatException) {
                NotificationParams.stripPrefix((String)string);
            }
        }
        return null;
    }

    /**
     * Missing, empty or malformed JSON yields null rather than an exception.
     */
    public JSONArray getJsonArray(String string) {
        String string2 = this.getString(string);
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            try {
                return new JSONArray(string2);
            }
            catch (JSONException jSONException) {
                NotificationParams.stripPrefix((String)string);
            }
        }
        return null;
    }

    /**
     * Expects exactly three entries, a color string followed by two ints. Example: ["#FF0000",
     * 100, 200] gives {-65536, 100, 200}. Any other length, an unparsable color, or a parsed color
     * of -16777216 gives null.
     */
    public int[] getLightSettings() {
        JSONArray jSONArray = this.getJsonArray("gcm.n.light_settings");
        if (jSONArray == null) {
            return null;
        }
        int[] nArray = new int[3];
        try {
            if (jSONArray.length() != 3) throw new JSONException("lightSettings don't have all three fields");
            int n = Color.parseColor((String)jSONArray.optString(0));
            if (n == -16777216) throw new IllegalArgumentException("Transparent color is invalid");
            nArray[0] = n;
            nArray[1] = jSONArray.optInt(1);
            nArray[2] = jSONArray.optInt(2);
            return nArray;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            jSONArray.toString();
            illegalArgumentException.getMessage();
            return null;
        }
        catch (JSONException jSONException) {
            jSONArray.toString();
            return null;
        }
    }

    /**
     * Reads the key with "_loc_args" appended, so "gcm.n.body" becomes "gcm.n.body_loc_args", and
     * turns each entry into its string form via optString.
     */
    public Object[] getLocArgs(String string) {
        JSONArray jSONArray = this.getJsonArray(string.concat("_loc_args"));
        if (jSONArray == null) {
            return null;
        }
        int n = jSONArray.length();
        String[] stringArray = new String[n];
        int n2 = 0;
        while (n2 < n) {
            stringArray[n2] = jSONArray.optString(n2);
            ++n2;
        }
        return stringArray;
    }

    /**
     * Goes through getString, so the long-prefix fallback also applies to "_loc_key" keys.
     */
    public String getLocKey(String string) {
        return this.getString(string.concat("_loc_key"));
    }

    /**
     * A literal value under the key wins; otherwise the "_loc_key" value names a string resource
     * in the given package, formatted with the "_loc_args" values when present. Returns null when
     * there is no key or getIdentifier returns 0 for an unknown name.
     */
    public String getLocalized(Resources resources, String string, String string2) {
        String string3 = this.getString(string2);
        if (!TextUtils.isEmpty((CharSequence)string3)) {
            return string3;
        }
        string3 = this.getLocKey(string2);
        if (TextUtils.isEmpty((CharSequence)string3)) {
            return null;
        }
        int n = resources.getIdentifier(string3, "string", string);
        if (n == 0) {
            NotificationParams.stripPrefix(string2.concat("_loc_key"));
            return null;
        }
        Object[] locArgs = this.getLocArgs(string2);
        if (locArgs == null) {
            return resources.getString(n);
        }
        try {
            // Fewer arguments than placeholders throws MissingFormatArgumentException, which
            // becomes null; extra arguments are ignored by Java formatting.
            return resources.getString(n, locArgs);
        }
        catch (MissingFormatArgumentException missingFormatArgumentException) {
            NotificationParams.stripPrefix(string2);
            Arrays.toString(locArgs);
            return null;
        }
    }

    /**
     * Both event callbacks ignore their event.
     */
    public void onEvent(EventInfo eventInfo) {
    }

    public void onEventEmitted(EventInfo eventInfo) {
    }

    public HolderTarget getHolderTarget() {
        return (HolderTarget)this.target;
    }

    public void refresh() {
        ((FragmentHost)this.target).controller.refresh();
    }

    /**
     * Logs the error, then posts an AudioEventTask built with the constant 4 to the renderer's
     * event handler so listeners hear of it on that handler's thread; without a handler the error
     * is only logged.
     */
    public void onAudioSinkError(Exception exception) {
        CoroutinesKt.logError("Audio sink error", exception);
        AudioEventDispatcher dispatcher = ((AudioRenderer)this.target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(dispatcher, exception, 4));
        }
    }

    /**
     * Code 22 makes the target an empty LinkedHashSet; every other value makes a ByteArrayReader
     * built with 10.
     */
    public NotificationParams(int n) {
        switch (n) {
            case 22:
                this.target = (Object)new LinkedHashSet();
                break;

            default:
                this.target = new ByteArrayReader(10);                
        }
    }

    /**
     * flush, start, stop and shutdown do nothing for this adapter.
     */
    @Override
    public void flush() { }

    public void dispatchInvoke(int n) {
       ((SuspendBlock)this.target).invoke(n);
       
    }
    
    @Override
    public void start() { }
   
    @Override
    public void stop() { }

    @Override
    public void shutdown() { }

    /**
     * Scales by f on both axes about the pivot (f2, f3). Once the scale has reached maxScale,
     * zoom-in factors (f >= 1) are dropped while zoom-out still applies; at scale 3 with maxScale
     * 3, f 1.2 is ignored and f 0.8 is applied.
     */
    public void applyScale(float f, float f2, float f3) {
        ImageZoomer zoomer = (ImageZoomer)this.target;
        if (zoomer.getScale() >= zoomer.maxScale && f >= 1.0f) return;
        zoomer.matrix.postScale(f, f, f2, f3);
        zoomer.applyMatrix();
    }

    /**
     * Creates a new ErrorFactoryHolder on each call around the factory the provider returns.
     */
    @Override
    public Object get() {
        FactoryProvider provider = (FactoryProvider)this.target;
        ErrorFactory errorFactory = (ErrorFactory)provider.get();
        return new ErrorFactoryHolder(errorFactory);
    }

    /**
     * Builds a fresh PooledJob from the seven JobConfig values in order: three executors, two
     * listeners and an object pool.
     */
    @Override
    public Object getHolder() {
        JobConfig config = (JobConfig)this.target;
        return new PooledJob((TaskExecutor)config.first, (TaskExecutor)config.second, (TaskExecutor)config.third, (TaskExecutor)config.fourth, (JobListener)config.fifth, (JobListener)config.sixth, (ObjectPool)config.seventh);
    }

    /**
     * Rewinds to the mark set in the stream constructor and returns the same stream for rereading.
     */
    @Override
    public Object reset() {
        RewindableStream rewindableStream = (RewindableStream)this.target;
        rewindableStream.reset();
        return rewindableStream;
    }

    @Override
    public int getPaddingStart() {
       return ((RecyclerView.LayoutManager)this.target).getPaddingLeft();
    }

    /**
     * Copies the input stream to the file through a 64 KiB buffer borrowed from the array cache,
     * returning true only when every read, write and the close succeed. An IOException gives false
     * after a best-effort close, and other throwables are rethrown. The buffer goes back to the
     * cache on each path, and the input stream is left open for the caller.
     */
    @Override
    public boolean write(Object object, File file, EncodeOptions options) {
      InputStream inputStream = (InputStream)object;
      ArrayCache arrayCache = (ArrayCache)this.target;
      byte[] byArray = (byte[])arrayCache.get(0x10000, byte[].class);
      boolean canWrite = false;
      OutputStream outputStream = null;
      try {
         outputStream = new FileOutputStream(file);
         int nextBytes;
         while ((nextBytes = inputStream.read(byArray)) != -1) {
            outputStream.write(byArray, 0, nextBytes);
         }
         // Closing inside the try means a failure while closing counts as a failed write.
         outputStream.close();
         canWrite = true;
      }
      catch (IOException ego) {
        canWrite = false;
        if (outputStream != null) {
           try {
            outputStream.close();
            canWrite = false;
           }
           catch (IOException eg) { }
        }
      } catch (Throwable throwable) {
         canWrite = false;
         if (outputStream != null) {
            try {
               outputStream.close();
            }
            catch (IOException eg) { }
         }         
        arrayCache.put(byArray);
        throw throwable;
      }
      arrayCache.put(byArray);
      return canWrite;
    }

    /**
     * The offset is fixed at 0, so n2 is the byte count from the start of buffer n, l the
     * presentation time and n3 the flags.
     */
    @Override
    public void queueInputBuffer(int n, int n2, long l, int n3) {
        ((MediaCodec)this.target).queueInputBuffer(n, 0, n2, l, n3);
    }

    /**
     * Same layout as queueInputBuffer, with the encryption details taken from the CryptoData's
     * cryptoInfo.
     */
    @Override
    public void queueSecureInputBuffer(int n, CryptoData cryptoData, long l, int n2) {
       ((MediaCodec)this.target).queueSecureInputBuffer(n, 0, cryptoData.cryptoInfo, l, n2);
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec)this.target).setParameters(bundle);
    }

    @Override
    public void release() {
      ((RewindableStream)this.target).release();
    }

    /**
     * Takes and removes the most recent pending launch with pollLast; with nothing pending the
     * result is dropped. If no fragment matches the stored who, the entry is still consumed and no
     * fragment receives the result.
     */
    @Override
    public void onResult(Object object) {
        ActivityResultData result = (ActivityResultData)object;
        FragmentController fragmentController = (FragmentController)this.target;
        PendingLaunch launch = (PendingLaunch)fragmentController.launchedFragments.pollLast();
        if (launch == null) return;
       
        String who = launch.who;
        int requestCode = launch.requestCode;
        BaseFragment fragment = fragmentController.fragmentStore.findByWho(who);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, result.resultCode, result.data);
        }
    }
   
    /**
     * Notifies the RecyclerView of the detach and clears the child's animation before removal;
     * with no child at that index these steps are skipped, but removeViewAt is still called.
     */
    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView)this.target;
        View view = recyclerView.getChildAt(index);
        if (view != null) {
            recyclerView.dispatchChildDetached(view);
            view.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }
}
