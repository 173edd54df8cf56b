/*
 * Implements many unrelated callback and adapter interfaces in one class, each behaviour working
 * on the single object held in target. Most methods cast target to the type they need and forward
 * to it. An instance therefore serves only the methods whose cast matches what it was built with,
 * and a call whose cast does not match throws ClassCastException. Only zza_4 and toString branch
 * on tag. Constructors pair a tag with a target, for example tag 15 with an EnumMap of consent
 * sources, or tag 11 with a zzada output that gets a reference back to this adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zabu;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zaj;
import com.google.android.gms.common.internal.service.zaq;
import com.google.android.gms.internal.ads.zzaaq;
import com.google.android.gms.internal.ads.zzaat;
import com.google.android.gms.internal.ads.zzabc;
import com.google.android.gms.internal.ads.zzadk;
import com.google.android.gms.internal.ads.zzadn;
import com.google.android.gms.internal.ads.zzafu;
import com.google.android.gms.internal.ads.zzaht;
import com.google.android.gms.internal.ads.zzakm;
import com.google.android.gms.internal.ads.zzaun;
import com.google.android.gms.internal.ads.zzbg;
import com.google.android.gms.internal.ads.zzbil$zzb;
import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzbth;
import com.google.android.gms.internal.ads.zzbtp;
import com.google.android.gms.internal.ads.zzbul;
import com.google.android.gms.internal.ads.zzbum;
import com.google.android.gms.internal.ads.zzbxw;
import com.google.android.gms.internal.ads.zzcbv;
import com.google.android.gms.internal.ads.zzcea;
import com.google.android.gms.internal.ads.zzcgs;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzcmw;
import com.google.android.gms.internal.ads.zzcnj;
import com.google.android.gms.internal.ads.zzcok;
import com.google.android.gms.internal.ads.zzcow;
import com.google.android.gms.internal.ads.zzcp;
import com.google.android.gms.internal.ads.zzcpi;
import com.google.android.gms.internal.ads.zzcyl;
import com.google.android.gms.internal.ads.zzdfh;
import com.google.android.gms.internal.ads.zzdgg;
import com.google.android.gms.internal.ads.zzdgv;
import com.google.android.gms.internal.ads.zzdjg;
import com.google.android.gms.internal.ads.zzdjm;
import com.google.android.gms.internal.ads.zzeih;
import com.google.android.gms.internal.ads.zzejh;
import com.google.android.gms.internal.ads.zzejp;
import com.google.android.gms.internal.ads.zzeu;
import com.google.android.gms.internal.ads.zzfoy;
import com.google.android.gms.internal.ads.zzfyd;
import com.google.android.gms.internal.ads.zzfzy;
import com.google.android.gms.internal.ads.zzguk;
import com.google.android.gms.internal.ads.zzgxj;
import com.google.android.gms.internal.ads.zzgxm;
import com.google.android.gms.internal.ads.zzhb;
import com.google.android.gms.internal.ads.zzhcv;
import com.google.android.gms.internal.ads.zzinv;
import com.google.android.gms.internal.ads.zzne;
import com.google.android.gms.internal.ads.zznj;
import com.google.android.gms.internal.ads.zzql;
import com.google.android.gms.internal.ads.zztg;
import com.google.android.gms.internal.ads.zzti;
import com.google.android.gms.internal.ads.zztm;
import com.google.android.gms.internal.ads.zzto;
import com.google.android.gms.internal.ads.zztp;
import com.google.android.gms.internal.ads.zztr;
import com.google.android.gms.internal.ads.zztw;
import com.google.android.gms.internal.ads.zzuc;
import com.google.android.gms.internal.ads.zzvh;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.measurement.zzacb;
import com.google.android.gms.internal.measurement.zzacr;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzafc;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.EnumMap;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class TaggedAdapter implements OnCompleteListener, MenuCallback, PoolCallback, WebViewProviderSource,
    RemoteCall, zabu, zzaat, MessageSchemaFactory, zzakm, zzhb, zzaun, zzfzy, zzcnj, zzcgs, SignalCallbacks,
    zzhcv, zznj, zzcmw, zzeih, zzdjm {
    // Selects which behaviour the shared methods use; target holds the wrapped object for that behaviour.
    public final int tag;
    /**
     * Assigned only by constructors; TaggedAdapter(int) leaves it null.
     */
    public Object target;

    /**
     * Tag 25 instance whose target is a zzejh. It is built from the component's modules and
     * providers plus a fresh zzejp made from signalSource.
     */
    public TaggedAdapter(AdsComponent component) {
        this.tag = 25;
        zzcpi signalSource = component.signalSource;
        zzejp signalLoader = new zzejp(signalSource);
        zzcok sharedModule = component.sharedModule;
        zzfoy queue = TaskQueueHolder.queue;
        int signalModuleId = SignalModuleMarker.id;
        zzcow clientModule = component.clientModule;
        zzinv configProvider = component.configProvider;
        int clientModuleId = ClientModuleMarker.id;
        zzinv executorProvider = component.executorProvider;
        zzinv contextProvider = component.contextProvider;
        this.target = new zzejh(sharedModule, clientModule, signalLoader, configProvider, executorProvider,
                contextProvider);
    }

    @Override
    public final void j(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        try {
            BaseGmsClient client = (zab) anyClient;
            Api api = zaq.k;
            zaa service = (zaj) client.getService();
            com.google.android.gms.common.internal.zab payload =
                    (com.google.android.gms.common.internal.zab) this.target;
            // The target is written into a parcel from service.t() and sent with transaction code
            // 1. Flag 1 is IBinder.FLAG_ONEWAY, which is why no reply parcel is passed.
            Parcel parcel = service.t();
            zac.b(parcel, payload);
            try {
                service.a.transact(1, parcel, null, 1);
            } finally {
                // Recycled in finally, so the parcel is released even when transact throws.
                parcel.recycle();
            }
            // The task source is completed only after transact returns. If anything throws, the
            // source is left unset and the throwable escapes through rethrow$.
            taskCompletionSource.setResult(null);
        } catch (Throwable thrown) {
            // rethrow$ throws the original throwable unwrapped, including checked ones such as
            // RemoteException.
            throw rethrow$(thrown);
        }
    }

    @Override
    public final void b(long j, zzeu buffer) {
        // Passes the timestamp and buffer to zzafu.b together with the outputs array of the
        // CaptionReader target.
        zzafu.b(j, buffer, (zzaht[]) ((CaptionReader) this.target).outputs);
    }

    @Override
    public final void zza(Throwable th) {
        // Failure here and success in zzb both end the same way, by removing the target future
        // from zzcea.l.
        zzcea.l.remove((ListenableFuture) this.target);
    }

    @Override
    public File zza_3() {
        // The target is returned as a File without any check.
        return (File) this.target;
    }

    @Override
    public final void zza_4(Object event) {
        // Tag 20 has its own branch. Tags 21 to 25 and every unlisted tag share the default
        // branch, which calls s on the event. Tags 26 to 28 each call a different method on the
        // event, passing the target.
        switch (this.tag) {
            case 20:
                zzbum engine = (zzbum) this.target;
                zzbth state = (zzbth) event;
                // getClass() makes a null engine throw NullPointerException before the state is
                // read.
                engine.getClass();
                // engine.h is set to 1 only when state.zzk() is true; otherwise the engine is left
                // untouched.
                if (state.zzk()) {
                    engine.h = 1;
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            default:
                ((zzdjg) event).s((zzbil$zzb) this.target);
                break;
            case 26:
                ((zzdfh) event).L((zzcyl) this.target);
                break;
            case 27:
                ((zzdgg) event).h((com.google.android.gms.ads.internal.client.zzt) this.target);
                break;
            case 28:
                ((zzdgv) event).f((zzcbv) this.target);
                break;
        }
    }

    @Override
    public final void removeFromPool(ArrayList arrayList, boolean z) {
        arrayList.size();
        // When z is false nothing is removed. The removal holds the monitor of the pool's items
        // list, so it cannot interleave with other code synchronized on that list.
        if (z) {
            synchronized (((ItemPool) this.target).items) {
                ((ItemPool) this.target).items.removeAll(arrayList);
            }
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        // target must be an array of at least two factories. Only indexes 0 and 1 are consulted,
        // in that order.
        for (int i = 0; i < 2; i++) {
            if (((MessageSchemaFactory[]) this.target)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageSchemaInfo getFactory(Class cls) {
        // The first factory in index order that supports cls wins. If neither does,
        // ErrorReporter.fail is called, and null is returned only if fail returns normally.
        for (int i = 0; i < 2; i++) {
            MessageSchemaFactory factory = ((MessageSchemaFactory[]) this.target)[i];
            if (factory.isSupported(cls)) {
                return factory.getFactory(cls);
            }
        }
        ErrorReporter.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    public final void writeMessage(int i, Object obj, SerializationSchema schema) throws IOException {
        // Both output calls run before the body is written, and schedule.writeTo is handed this
        // adapter, which carries the same zzada output.
        zzada output = (zzada) this.target;
        zzacb message = (zzacb) obj;
        output.e(i, 2);
        output.u(message.j(schema));
        schema.writeTo(message, this);
    }

    public final void writeMessageField(int i, Object obj) throws IOException {
        // zzacr values go to output.q. Anything else is cast to zzafc for output.p, which throws
        // ClassCastException if the value is neither type.
        boolean isLazyField = obj instanceof zzacr;
        zzada output = (zzada) this.target;
        if (isLazyField) {
            output.q(i, (zzacr) obj);
        } else {
            output.p(i, (zzafc) obj);
        }
    }

    public final boolean verifyFile(File file) {
        // Returns the target's answer. A GeneralSecurityException becomes false, while other
        // exceptions still propagate.
        try {
            return ((zzfyd) this.target).a(file);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public final com.google.android.gms.internal.ads.s h(int i, zzbg trackGroup, int[] iArr) {
        SelectionParameters defaultParameters = zzabc.k;
        ReadOnlyIterator emptyIterator = zzgxm.b;
        zzgxj builder = new zzgxj();
        // Adds one TrackCandidate per index from 0 to trackGroup.a - 1, each sharing the zzaaq
        // target and taking iArr[i2], so iArr needs at least trackGroup.a entries. With
        // trackGroup.a of 3, candidates 0, 1 and 2 are added in that order.
        for (int i2 = 0; i2 < trackGroup.a; i2++) {
            zzaaq parameters = (zzaaq) this.target;
            builder.c(new TrackCandidate(i, trackGroup, i2, parameters, iArr[i2]));
        }
        return builder.f();
    }

    @Override
    public final void zza_5() {
        EngineLoadTracker tracker = (EngineLoadTracker) this.target;
        // The elapsed time, now minus the tracker's startTime, is appended to latencies. The log
        // line then shows latencies.get(0), which is the new value only when the list was empty
        // before.
        long now = zzt.zzk().a();
        long startTime = tracker.startTime;
        ArrayList latencies = (ArrayList) tracker.latencies;
        latencies.add(Long.valueOf(now - startTime));
        String latency = String.valueOf(latencies.get(0));
        int length = latency.length();
        // 52 is the combined length of the fixed text pieces (48 plus 4), so the builder's
        // capacity fits exactly. A latency of "120" gives a capacity of 55.
        zze.zza(new StringBuilder(length + 52).append("LoadNewJavascriptEngine(onEngLoaded) latency is ")
                .append(latency).append(" ms.").toString());
        // A DelayedEngineCheck carrying the tracker's engine, loader, listener, latencies and
        // startTime is posted on zzs.zza. The delay comes from flag zzbjg.d, and postDelayed reads
        // it as milliseconds.
        Handler handler = zzs.zza;
        DelayedEngineCheck check = new DelayedEngineCheck((zzbum) tracker.engine, (zzbul) tracker.engineLoader,
                (zzbtp) tracker.engineListener, latencies, startTime, 1);
        ConfigFlag flag = zzbjg.d;
        handler.postDelayed(check, ((Integer) zzba.zzc().a(flag)).intValue());
    }

    /**
     * Builds two renderers from the zzcku target's context. The audio renderer at index 0 gets a
     * sink assembled through a zztp builder. The zzadn video renderer at index 1 is built from a
     * zzadk builder using CodecSelector.DEFAULT. The handler and the matching listener go to each
     * renderer.
     */
    public final zzne[] createRenderers(Handler handler, RendererEventListener videoListener,
            RendererEventListener audioListener) {
        zzcku player = (zzcku) this.target;
        CodecSelector codecSelector = CodecSelector.DEFAULT;
        Context context = player.c;
        zztp sinkBuilder = new zztp(context);
        // The zzguk.f check reads the fresh builder's c before c is set to true.
        zzguk.f(!sinkBuilder.c);
        sinkBuilder.c = true;
        // When sinkBuilder.f is null, it gets a zztr built from an empty zzcp array.
        if (sinkBuilder.f == null) {
            zzcp[] processors = new zzcp[0];
            sinkBuilder.f = new zztr(processors);
        }
        zzti capabilitiesProvider = sinkBuilder.e;
        zztm capabilities = sinkBuilder.g;
        // With no e yet, a missing g or d gets a default and e is built from a zztg. When e is
        // already set, the two zzguk.f calls check that g and d are both still null.
        if (capabilitiesProvider == null) {
            if (capabilities == null) {
                sinkBuilder.g = new zztm(context);
            }
            if (sinkBuilder.d == null) {
                sinkBuilder.d = zzto.a;
            }
            zztg providerBuilder = new zztg(context);
            // fallback is sinkBuilder.b only when context is null. It is stored only when the zztg
            // builder's own context is null as well.
            zzql fallback = context == null ? sinkBuilder.b : null;
            Context builderContext = providerBuilder.a;
            if (builderContext == null) {
                providerBuilder.b = fallback;
            }
            providerBuilder.c = sinkBuilder.g;
            // If sinkBuilder.g was null, the provider builder gets a new zztm made from
            // builderContext instead.
            if (providerBuilder.c == null) {
                providerBuilder.c = new zztm(builderContext);
            }
            sinkBuilder.e = new zzti(providerBuilder);
        } else {
            zzguk.f(capabilities == null);
            zzguk.f(sinkBuilder.d == null);
        }
        zztw audioSink = new zztw(sinkBuilder);
        zzvh adapterFactory = new zzvh(context);
        zzuc audioRenderer = new zzuc(context, adapterFactory, handler, audioListener, audioSink);
        zzadk videoBuilder = new zzadk(context);
        videoBuilder.c = codecSelector;
        videoBuilder.e = handler;
        videoBuilder.f = videoListener;
        zzguk.f(!videoBuilder.b);
        Handler eventHandler = videoBuilder.e;
        // The handler and video listener must be both null or both set; here both come directly
        // from the arguments.
        zzguk.f(eventHandler == null && videoBuilder.f == null || eventHandler != null && videoBuilder.f != null);
        videoBuilder.b = true;
        return new zzne[]{audioRenderer, new zzadn(videoBuilder)};
    }

    @Override
    public final void onComplete(Task task) {
        // The exception is checked first, so any task with an exception resumes with a
        // FailureResult. A cancelled task without one calls cancel(null), and every other task
        // resumes the continuation with its result.
        CancellableTaskContinuation continuation = (CancellableTaskContinuation) this.target;
        Exception exception = task.getException();
        if (exception != null) {
            continuation.resumeWith(new FailureResult(exception));
        } else if (task.isCanceled()) {
            continuation.cancel(null);
        } else {
            continuation.resumeWith(task.getResult());
        }
    }

    @Override
    public final void g(Bundle bundle) {
        com.google.android.gms.common.api.internal.g client = (com.google.android.gms.common.api.internal.g) this.target;
        // All reads and writes of client fields run between client.l.lock() and the unlock in
        // finally. The finally releases the lock even if client.g() throws.
        client.l.lock();
        try {
            Bundle bundle2 = client.h;
            // With no stored bundle, the given one is kept as it is, even if it is null. Otherwise
            // a non-null bundle's entries are merged in, and they overwrite equal keys.
            if (bundle2 == null) {
                client.h = bundle;
            } else if (bundle != null) {
                bundle2.putAll(bundle);
            }
            client.i = ConnectionResult.f;
            client.g();
        } finally {
            client.l.unlock();
        }
    }

    @Override
    public final void d(int i) {
        com.google.android.gms.common.api.internal.g client = (com.google.android.gms.common.api.internal.g) this.target;
        client.l.lock();
        try {
            // If k is not yet set and j is present with K() true, the call sets k, reports i
            // through onConnectionSuspended and returns early, leaving j and i in place. Every
            // other case clears k, passes i to client.b.d and sets j and i to null.
            if (!client.k) {
                ConnectionResult connectionResult = client.j;
                if (connectionResult != null && connectionResult.K()) {
                    client.k = true;
                    client.d.onConnectionSuspended(i);
                    // The return inside try still runs the finally, so the lock is released on
                    // this path too.
                    return;
                }
            }
            client.k = false;
            client.b.d(i);
            client.j = null;
            client.i = null;
        } finally {
            client.l.unlock();
        }
    }

    @Override
    public final void i(ConnectionResult connectionResult) {
        com.google.android.gms.common.api.internal.g client = (com.google.android.gms.common.api.internal.g) this.target;
        client.l.lock();
        try {
            // Stores the given result under the lock before client.g() runs, just as g(Bundle)
            // does with ConnectionResult.f.
            client.i = connectionResult;
            client.g();
        } finally {
            client.l.unlock();
        }
    }

    /**
     * Replaces any source already stored for consentType.
     */
    public final void setConsent(zzjk consentType, ConsentSource consentSource) {
        ((EnumMap) this.target).put(consentType, consentSource);
    }

    @Override
    public final void zzb(Object obj) {
        Void result = (Void) obj;
        zzcea.l.remove((ListenableFuture) this.target);
    }

    @Override
    public final boolean onMenuItemClick(OptionsMenu menu, MenuItem menuItem) {
        // Always returns false, without reading target.
        return false;
    }

    @Override
    public final void onMenuPrepared(OptionsMenu menu) {
        Toolbar toolbar = (Toolbar) this.target;
        OverflowMenuPresenter presenter = toolbar.a.t;
        // toolbar.G.J() runs when there is no presenter or when its overflow menu is not showing.
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            toolbar.G.J();
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The factory's raw result is adapted to WebViewProviderBoundaryInterface through
        // BoundaryReflectionUtil.castTo. getProfileStore and getStatics do the same for their
        // types, while getSupportedFeatures returns its array unchanged.
        return (WebViewProviderBoundaryInterface) BoundaryReflectionUtil.castTo(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) BoundaryReflectionUtil.castTo(ProfileStoreBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryReflectionUtil.castTo(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    /**
     * Stores the given tag and target exactly as passed.
     */
    public TaggedAdapter(int i, Object obj) {
        this.tag = i;
        this.target = obj;
    }

    @Override
    public final void onSuccess(String str) {
        // A RemoteException from the target is logged with an empty message and swallowed, so the
        // callback returns normally; onFailure does the same.
        try {
            ((zzbxw) this.target).zze(str);
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    @Override
    public final void onFailure(AdError adError) {
        try {
            ((zzbxw) this.target).a(adError.zza());
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    public TaggedAdapter(int i, Object obj, Object obj2) {
        this.tag = i;
        this.target = obj2;
    }

    public TaggedAdapter(int i) {
        this.tag = i;
    }

    /**
     * Tag 15 with an empty EnumMap keyed by zzjk, which setConsent and setConsentFromCode then
     * fill.
     */
    public TaggedAdapter() {
        this.tag = 15;
        this.target = new EnumMap(zzjk.class);
    }

    public TaggedAdapter(zzada output) {
        this.tag = 11;
        this.target = output;
        // Points output.a back at this adapter before any writes happen.
        output.a = this;
    }

    public TaggedAdapter(EnumMap enumMap) {
        this.tag = 15;
        // Copies the entries into a new EnumMap, so later changes to the caller's map and to this
        // one stay independent.
        EnumMap enumMap2 = new EnumMap(zzjk.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public final void setConsentFromCode(zzjk consentType, int i) {
        ConsentSource consentSource;
        // Maps the codes as follows: -30 to TCF, -20 to API, -10 to MANIFEST, 0 to API, 30 to
        // INITIALIZATION, and any other code to UNSET. For example, 0 and -20 both store API,
        // while 10 stores UNSET.
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i != 0) {
                        consentSource = i != 30 ? ConsentSource.UNSET : ConsentSource.INITIALIZATION;
                    } else {
                        consentSource = ConsentSource.API;
                    }
                } else {
                    consentSource = ConsentSource.MANIFEST;
                }
            } else {
                consentSource = ConsentSource.API;
            }
        } else {
            consentSource = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentType, consentSource);
    }

    @Override
    public final String toString() {
        switch (this.tag) {
            case 15:
                // Produces "1" followed by one code per zzjk constant in declaration order, with
                // missing entries written as UNSET's code. For an empty map, every position gets
                // UNSET's code.
                StringBuilder sb = new StringBuilder("1");
                for (zzjk consentType : zzjk.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.target).get(consentType);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
            default:
                // Other tags use Object's default toString.
                return super.toString();
        }
    }

    /**
     * Because T is erased, the cast is unchecked and the original throwable is thrown as is,
     * checked or not. The RuntimeException return type only lets callers write throw rethrow$(...)
     * so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
