/*
 * Lets a single class serve many unrelated roles, chosen by kind and backed by the untyped target
 * field. Role methods that use target cast it to the type they expect, so calling one on an
 * instance built for another role fails with ClassCastException. The int constructor builds target
 * itself for several kinds, such as protobuf info factory chains, an SDK-specific node provider,
 * an asynchronous main-thread Handler and fresh counters, pools and caches, while the other
 * constructors fix kind and wrap a given object. Roles range from byte reading on an InputStream
 * to menu, dialog, WebView message, crash breadcrumb, settings and billing callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiRoleAdapter implements WebMessageListenerBoundaryInterface, MenuCallback, DialogClickListener, BreadcrumbProvider, LoaderFactory, ContentPayload, AnalyticsEventSink, PageChangeListener, InstanceProvider, PurchaseResultListener, SuccessContinuation, AssetFetcherFactory, FlowSource, ByteReader {

    /**
     * Set once by each constructor; after construction only createObserver, onClick and toString
     * read it.
     */
    public final int kind;
    /**
     * Role object whose runtime type depends on kind; it stays null for kind 15, and setTarget can
     * replace it later.
     */
    public Object target;

    /**
     * Built once at class load: FIRST_SHARED_INSTANCE is the fallback when the protobuf descriptor
     * factory cannot be loaded, and THIRD_SHARED_INSTANCE is the second factory in the kind 3
     * chain.
     */
    public static final BasicMessageInfoFactory FIRST_SHARED_INSTANCE = new BasicMessageInfoFactory(1);
    public static final BasicBillingInfoFactory THIRD_SHARED_INSTANCE = new BasicBillingInfoFactory(4);
    public static final ModeHandler SECOND_SHARED_INSTANCE = new ModeHandler(3);

    /**
     * Builds target from kind alone; any kind not listed falls to default, so kind 0, for example,
     * gets the protobuf message info factory chain.
     */
    public MultiRoleAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 3: {
                int version = BillingProtoRuntime.version;
                // The chain is built from PushListener's factory followed by
                // THIRD_SHARED_INSTANCE.
                BillingInfoFactory[] factories = {PushListener.BILLING_INFO_FACTORY, THIRD_SHARED_INSTANCE};
                BillingInfoFactoryChain chain = new BillingInfoFactoryChain(25, factories);
                Charset charset = zzga.a;
                target = chain;
                return;
            }
            case 4:
                // API 26 and later get NodeProviderApi26, older releases NodeProviderApi19; both
                // receive this adapter.
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new NodeProviderApi26(this);
                } else {
                    target = new NodeProviderApi19(this);
                }
                return;
            // Kinds 11, 14, 19, 25, 28 and 29 each start from a new counter, pool, cache, map or
            // deque; kind 15 returns with target left null.
            case 11:
                target = new AtomicInteger(0);
                return;
            case 14:
                target = new ObjectPool(11);
                return;
            case 15:
                return;
            case 19: {
                TimeUnit.MINUTES.getClass();
                TaskScheduler scheduler = TaskScheduler.INSTANCE;
                PooledConnections pool = new PooledConnections(scheduler);
                target = pool;
                return;
            }
            case 25:
                target = new ModelCache();
                return;
            // Builds an asynchronous Handler on the main looper: API 28 and later go through
            // AsyncHandlers.create, earlier releases call Handler's three-argument constructor
            // reflectively with async true, and a plain Handler is used when that constructor
            // cannot be found or called.
            case 27: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.create(mainLooper);
                } else {
                    try {
                        // asynchronous handler through the hidden constructor
                        Class[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
                        handler = (Handler) Handler.class.getDeclaredConstructor(parameterTypes)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Failures thrown inside the constructor are rethrown unwrapped: runtime
                        // exceptions and errors directly, any other cause through
                        // ErrorUtils.rethrow.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        ErrorUtils.rethrow(cause);
                        throw null;
                    }
                }
                target = handler;
                return;
            }
            case 28:
                target = new ConcurrentHashMap<>(16);
                return;
            case 29:
                target = new ArrayDeque<>();
                return;
            // Loads the full protobuf DescriptorMessageInfoFactory through its static getInstance;
            // any exception, including the class being absent, falls back to
            // FIRST_SHARED_INSTANCE. The chain then lists BasicMessageInfoFactory.GENERATED first
            // and that factory second.
            default: {
                InfoFactory factory;
                try {
                    factory = (InfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    factory = FIRST_SHARED_INSTANCE;
                }
                InfoFactory[] factories = {BasicMessageInfoFactory.GENERATED, factory};
                InfoFactoryChain chain = new InfoFactoryChain();
                chain.factories = factories;
                Charset charset = ProtoCharsets.UTF_8;
                target = chain;
                return;
            }
        }
    }

    /**
     * Wraps a given object for a caller-chosen kind; nothing checks that the object's type fits
     * the methods used with that kind.
     */
    public MultiRoleAdapter(int i, Object object) {
        this.kind = i;
        this.target = object;
    }

    /**
     * Rates an image format by MIME type and SDK level: a null or non-image type gets a first
     * value of 0, JPEG, PNG, WebP and BMP get 4, AVIF from API 34 and HEIC or HEIF from API 26 get
     * 4, and other image types get 1. For example, image/avif on API 33 breaks out of the switch
     * and returns 1.
     */
    public int getImageSupportLevel(TrackFormat format) {
        String str = format.sampleMimeType;
        if (str == null || !MimeTypeUtils.isImage(str)) {
            return Capabilities.create(0, 0, 0, 0);
        }
        int a = Util2.sdkInt;
        String m = format.sampleMimeType;
        switch (m) {
            case "image/avif":
                if (a < 34) {
                    break;
                }
                return Capabilities.create(4, 0, 0, 0);
            case "image/heic":
            case "image/heif":
                if (a < 26) {
                    break;
                }
                return Capabilities.create(4, 0, 0, 0);
            case "image/jpeg":
            case "image/png":
            case "image/webp":
            case "image/bmp":
                return Capabilities.create(4, 0, 0, 0);
            default:
                break;
        }
        return Capabilities.create(1, 0, 0, 0);
    }

    /**
     * Kind 10 returns an AssetModelLoader over target as an AssetManager; every other kind casts
     * target to ModelCache, which kind 25 builds.
     */
    @Override
    public LoaderHandle createObserver(RatingDialogState factory) {
        switch (kind) {
            case 10:
                return new AssetModelLoader(0, (AssetManager) target, this);
            default:
                return new CachedModelLoader(1, (ModelCache) target);
        }
    }

    /**
     * Kind 12 stores fixed AudioAttributes: content type 0, no flags and usage 1, plus capture
     * policy 1 on API 29 and later and spatialization behavior 0 on API 32 and later.
     */
    public MultiRoleAdapter(AudioConfig config) {
        kind = 12;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        int am = Util2.sdkInt;
        if (am >= 29) {
            AudioAttributesApi29.setAllowedCapturePolicy(builder, 1);
        }
        if (am >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(builder, 0);
        }
        this.target = builder.build();
    }

    /**
     * Kind 7 keeps only the activity as target, which onClick uses to open the settings screen.
     */
    public MultiRoleAdapter(ActivityMain activityMain, Activity activity) {
        kind = 7;
        this.target = activity;
    }

    /**
     * Kind 2: getClass throws NullPointerException for a null k or k1 before the three arguments
     * are bundled into a RatingDialogState.
     */
    public MultiRoleAdapter(StateStore k, StateFactory i, StateExtras k1) {
        kind = 2;
        k.getClass();
        k1.getClass();
        RatingDialogState xz = new RatingDialogState(k, i, k1);
        target = xz;
    }

    /**
     * Kind 16: target is a settings JSON file directly inside lv's files directory.
     */
    public MultiRoleAdapter(FileStore lv) {
        kind = 16;
        target = new File((File) lv.filesDir, "com.crashlytics.settings.json");
    }

    /**
     * Kind 20: getClass rejects a null ContentInfo; getClip2, getFlags2, getSource2,
     * getContentInfo and toString all read this wrapped object.
     */
    public MultiRoleAdapter(ContentInfo contentInfo) {
        kind = 20;
        contentInfo.getClass();
        target = contentInfo;
    }

    /**
     * Kind 17: the output and this adapter point at each other, so writeMessage passes this
     * adapter to the schema as the writer.
     */
    public MultiRoleAdapter(ProtoOutput b) {
        kind = 17;
        ProtoPreconditions.checkNotNull(b, "output");
        target = b;
        b.writer = this;
    }

    public NodeInfo getEmptyResult(int i) {
        return null;
    }

    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Builds a JSON string with the event name under name and each bundle entry under parameters;
     * for example, a bundle holding count=3 named open gives
     * {"name":"open","parameters":{"count":3}}. A null value leaves its key out, since
     * JSONObject.put with null drops the mapping, and a non-finite number makes put throw
     * JSONException.
     */
    public static String bundleToJson(Bundle bundle, String str) throws JSONException {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        for (String next : bundle.keySet()) {
            object1.put(next, bundle.get(next));
        }
        object.put("name", str);
        object.put("parameters", object1);
        return object.toString();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public int readShort() throws IOException {
        // Big-endian: the first byte becomes the high half, so bytes 0x12 then 0x34 give 0x1234;
        // end of stream at either byte throws StreamEndException.
        int i = readByte() << 8;
        return readByte() | i;
    }

    @Override
    public boolean onMenuItemClick(MenuModel menu, MenuItem menuItem) {
        MenuItemClickHandler clickHandler = ((ActionMenuView) target).z;
        if (clickHandler != null) {
            Toolbar toolbar = (Toolbar) ((ToolbarMenuBridge) clickHandler).owner;
            boolean handled;
            if (toolbar.G.I()) {
                handled = true;
            } else {
                MenuItemClickListener listener = toolbar.I;
                handled = listener != null ? listener.onMenuItemClick(menuItem) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects target, an UpstreamFlow, through a CollectorAdapter around collector; the
     * COROUTINE_SUSPENDED marker is passed back unchanged so the caller suspends, and any other
     * result becomes Unit.INSTANCE.
     */
    @Override
    public Object collect(ValueCollector collector, ResumeHandle continuation) {
        Object collect = ((UpstreamFlow) target).collect(new CollectorAdapter(0, collector), continuation);
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(DialogHandle dialog, int i) {
        // Opens this app's settings screen and finishes the activity, then dismisses the dialog.
        // (Kind 6, the notification permission request, is PermissionRequestListener.)
        switch (kind) {
            default:
                Activity activity = (Activity) target;
                // The package URI built from this app's own package name picks which details page
                // the settings intent opens.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), (String) null));
                intent.addFlags(268435456);
                activity.startActivity(intent);
                activity.finish();
                dialog.dismiss();
                return;
        }
    }

    @Override
    public void onCount(int i) {
    }

    /**
     * onMessage reads this handler and does nothing while it is null.
     */
    @Override
    public void setTarget(BreadcrumbHandler handler) {
        this.target = handler;
    }

    /**
     * Reads up to i bytes into bArr from offset 0, looping because InputStream.read may return
     * fewer bytes than asked. End of stream stops the loop and the count so far is returned;
     * StreamEndException is thrown only when no byte was read. For i of 10 with 4 bytes left it
     * returns 4, with none left it throws, and i of 0 returns 0 without reading.
     */
    @Override
    public int readFully(int i, byte[] bArr) throws IOException {
        int lastRead = 0;
        InputStream inputStream = (InputStream) this.target;
        int total = 0;
        while (true) {
            if (total >= i) {
                break;
            }
            int read = inputStream.read(bArr, total, i - total);
            if (read != -1) {
                total += read;
                lastRead = read;
            } else {
                lastRead = read;
                break;
            }
        }
        if (total == 0 && lastRead == -1) {
            throw new StreamEndException();
        }
        return total;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    /**
     * Returns the next byte as 0 to 255 in a short; end of stream throws StreamEndException
     * instead of returning -1.
     */
    @Override
    public short readByte() throws IOException {
        int read = ((InputStream) target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new StreamEndException();
    }

    /**
     * Each call builds a new AdSheetBinding from target's context, with fresh ModeSetting(4) and
     * OptionSet(28) values.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContextProvider) target).context;
        ModeSetting m = new ModeSetting(4);
        OptionSet om = new OptionSet(28);
        return new AdSheetBinding(context, m, om, false, 12);
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    /**
     * Declares the listener and array-buffer features, matching the payload types onPostMessage
     * reads.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Logs an event as a crash breadcrumb: the JSON from bundleToJson gets the $A$: prefix and a
     * timestamp in milliseconds since core.startTime, then is submitted to the common worker. With
     * no handler set nothing happens, and a JSONException drops the event.
     */
    @Override
    public void onMessage(Bundle bundle, String str) {
        BreadcrumbHandler handler = (BreadcrumbHandler) target;
        if (handler != null) {
            try {
                String breadcrumb = "$A$:" + bundleToJson(bundle, str);
                CrashCore core = handler.core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                ((TaskWorker) core.workers.common).submit(new BreadcrumbTask(core, elapsed, breadcrumb));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public DataFetcherHandle openAsset(AssetManager assetManager, String str) {
        return new AssetDataFetcher(assetManager, str, 1);
    }

    /**
     * Forwards menu preparation to the ActionMenuView's field u when it is set.
     */
    @Override
    public void onMenuPrepared(MenuModel menu) {
        TaggedAdapter u = ((ActionMenuView) target).u;
        if (u != null) {
            u.onMenuPrepared(menu);
        }
    }

    @Override
    public void onSlot(int i) {
    }

    /**
     * Converts the boundary message before calling target, a PostMessageListener. With the payload
     * feature, type 0 is read as a string and type 1 as a byte array; without it the data comes
     * from getData. Any other type leaves v null and the listener is not called. The reply proxy
     * handler becomes a JsReplyProxyAdapter through getOrCreatePeer with a PeerFactory.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        WebMessageBoundaryInterface wmbi = (WebMessageBoundaryInterface) BoundaryReflection.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = wmbi.getPorts();
        TaggedAdapter[] jws = new TaggedAdapter[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler handler2 = ports[i];
            TaggedAdapter jw = new TaggedAdapter(4);
            jw.target = (WebMessagePortBoundaryInterface) BoundaryReflection.castTo(WebMessagePortBoundaryInterface.class, handler2);
            jws[i] = jw;
        }
        WebMessageData v;
        if (WebFeatures.MESSAGE_PAYLOAD.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface wmpbi = (WebMessagePayloadBoundaryInterface) BoundaryReflection.castTo(WebMessagePayloadBoundaryInterface.class, wmbi.getMessagePayload());
            int type = wmpbi.getType();
            if (type != 0) {
                if (type != 1) {
                    v = null;
                } else {
                    byte[] asArrayBuffer = wmpbi.getAsArrayBuffer();
                    v = new WebMessageData(asArrayBuffer);
                }
            } else {
                String asString = wmpbi.getAsString();
                v = new WebMessageData(asString);
            }
        } else {
            v = new WebMessageData(wmbi.getData());
        }
        if (v != null) {
            IsomorphicObjectBoundaryInterface iobi = (JsReplyProxyBoundaryInterface) BoundaryReflection.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            JsReplyProxyAdapter orCreatePeer = (JsReplyProxyAdapter) iobi.getOrCreatePeer(new PeerFactory(2, iobi));
            ((PostMessageListener) target).onPostMessage(webView, v, uri, z, orCreatePeer);
        }
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public void onScale(int i, float f) {
    }

    /**
     * Skips j bytes, reading one byte whenever InputStream.skip makes no progress, since skip can
     * return 0 before the end; only a read of -1 ends the loop early. A negative j returns 0. The
     * result is the count actually skipped: j of 100 with 30 bytes left returns 30.
     */
    @Override
    public long skip(long j) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        if (j < 0) {
            return 0;
        }
        long remaining = j;
        while (remaining > 0) {
            long skip = inputStream.skip(remaining);
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skip = 1;
            }
            remaining -= skip;
        }
        return j - remaining;
    }

    public NodeInfo getEmptyResultAlt(int i) {
        return null;
    }

    /**
     * Continuation on a settings lookup: a null AppSettings ends with a null-result task;
     * otherwise the crash controller is prepared, unsent reports go to the common worker, and
     * unsentReportsHandled is completed before the null-result task is returned.
     */
    @Override
    public Task then(Object obj) {
        AppSettings am = (AppSettings) obj;
        SettingsContinuationHost b = (SettingsContinuationHost) this.target;
        if (am == null) {
            return Tasks.forResult((Object) null);
        }
        CrashController c = (CrashController) b.controller;
        CrashController.prepare(c);
        c.reportManager.sendReports((String) null, (TaskWorker) c.workers.common);
        c.unsentReportsHandled.trySetResult((Void) null);
        return Tasks.forResult((Object) null);
    }

    /**
     * Kind 20 prints the wrapped ContentInfo inside ContentInfoCompat{...}; other kinds use
     * Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 20:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
        }
        return super.toString();
    }

    /**
     * Sorts a billing response code: 0, 7, 6, -1, 2, 3 and 5 return without action, while any
     * other code, such as 4, goes to BillingErrors.report. The outcome and the purchase's d()
     * result are null-checked first through getClass.
     */
    public void handlePurchaseResponse(BillingOutcome outcome) {
        outcome.getClass();
        int i2 = outcome.responseCode;
        ((Purchase) this.target).d().getClass();
        switch (i2) {
            case 0:
            case 7:
                break;
            default:
                if (!CollectionUtils.setOf(new Integer[]{6, -1}).contains(Integer.valueOf(i2))) {
                    if (!CollectionUtils.setOf(new Integer[]{2, 3, 5}).contains(Integer.valueOf(i2))) {
                        BillingErrors.report(i2);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Holding the controller's lock, submits a CrashTask stamped with the current time to the
     * common worker and waits for it, so the report is written before this call returns; an
     * Exception from the wait is caught and ignored.
     */
    public void reportUncaughtException(SettingBinding k, Thread thread, Throwable e) {
        CrashController b = (CrashController) this.target;
        synchronized (b) {
            Objects.toString(e);
            thread.getName();
            ListenerSupport.getLogger();
            long currentTimeMillis = System.currentTimeMillis();
            Task task = ((TaskWorker) b.workers.common).submit(new CrashTask(b, currentTimeMillis, e, thread, k));
            try {
                TaskWaiter.await(task);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Wraps the schema-written body between writeTag(i, 3) and writeTag(i, 4) for the same field;
     * the body goes through b.writer, which the kind 17 constructor set to this adapter.
     */
    public void writeMessage(int i, Object obj, ProtoSchema schema) throws IOException {
        ProtoOutput b = (ProtoOutput) this.target;
        ProtoMessage r = (ProtoMessage) obj;
        b.writeTag(i, 3);
        schema.writeTo(r, b.writer);
        b.writeTag(i, 4);
    }
}
