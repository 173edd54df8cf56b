/*
 * A single dispatcher that implements many unrelated callback interfaces. The int mode, fixed at
 * construction, picks which branch runs inside the methods that several interfaces share, and
 * target holds the object each branch casts and acts on. Both fields are final, so one instance
 * keeps one role for its lifetime. Nearly every method casts target to the type its role expects
 * and forwards to it, so a mode paired with a target of the wrong type fails with
 * ClassCastException when called. Several branches lock on the target, on a lock field of it or on
 * this instance before they change shared state, and some only act when a boolean flag value is
 * on.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzu;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzg;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzbla;
import com.google.android.gms.internal.ads.zzbxt;
import com.google.android.gms.internal.ads.zzbyz;
import com.google.android.gms.internal.ads.zzcbv;
import com.google.android.gms.internal.ads.zzcgj;
import com.google.android.gms.internal.ads.zzcke;
import com.google.android.gms.internal.ads.zzclm;
import com.google.android.gms.internal.ads.zzcvx;
import com.google.android.gms.internal.ads.zzcvy;
import com.google.android.gms.internal.ads.zzcyj;
import com.google.android.gms.internal.ads.zzcyl;
import com.google.android.gms.internal.ads.zzcym;
import com.google.android.gms.internal.ads.zzdcw;
import com.google.android.gms.internal.ads.zzdjn;
import com.google.android.gms.internal.ads.zzdmx;
import com.google.android.gms.internal.ads.zzdmy;
import com.google.android.gms.internal.ads.zzdwk;
import com.google.android.gms.internal.ads.zzdxf;
import com.google.android.gms.internal.ads.zzeai;
import com.google.android.gms.internal.ads.zzecu;
import com.google.android.gms.internal.ads.zzedd;
import com.google.android.gms.internal.ads.zzeem;
import com.google.android.gms.internal.ads.zzegi;
import com.google.android.gms.internal.ads.zzegu;
import com.google.android.gms.internal.ads.zzehg;
import com.google.android.gms.internal.ads.zzehp;
import com.google.android.gms.internal.ads.zzeib;
import com.google.android.gms.internal.ads.zzeil;
import com.google.android.gms.internal.ads.zzekb;
import com.google.android.gms.internal.ads.zzele;
import com.google.android.gms.internal.ads.zzemt;
import com.google.android.gms.internal.ads.zzeui;
import com.google.android.gms.internal.ads.zzeup;
import com.google.android.gms.internal.ads.zzfhk;
import com.google.android.gms.internal.ads.zzfis;
import com.google.android.gms.internal.ads.zzfit;
import com.google.android.gms.internal.ads.zzfkq;
import com.google.android.gms.internal.ads.zzfla;
import com.google.android.gms.internal.ads.zzflg;
import com.google.android.gms.internal.ads.zzflo;
import com.google.android.gms.internal.ads.zzfmd;
import com.google.android.gms.internal.ads.zzfpi;
import com.google.android.gms.internal.ads.zzfqw;
import com.google.android.gms.internal.ads.zzfvm;
import com.google.android.gms.internal.ads.zzfvy;
import com.google.android.gms.internal.ads.zzgcj;
import com.google.android.gms.internal.ads.zzggu;
import com.google.android.gms.internal.ads.zzghf;
import com.google.android.gms.internal.ads.zzgrf;
import com.google.android.gms.internal.ads.zzgrh;
import com.google.android.gms.internal.ads.zzguz;
import com.google.android.gms.internal.ads.zzgvc;
import com.google.android.gms.internal.ads.zzhcv;
import com.google.android.gms.internal.ads.zzhcy;
import com.google.android.gms.internal.ads.zzjw;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzkk;
import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.measurement.zzme;
import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzeg;
import com.google.android.gms.internal.play_billing.zzev;
import com.google.android.gms.internal.play_billing.zzfc;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzhb;
import com.google.android.gms.measurement.internal.zzgm;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzht;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces at once; {@code mode} selects which behaviour applies
 * and {@code target} holds the object that behaviour works on.
 */
public final class MultiModeDispatcher implements ResultHandler, zzbyz, zzhcv, MessageWriter, zzegu, zzfpi, zzcyj, zzg, zzeup, OnCompleteListener, zzfit, PostMessageListener, zzgcj, SplitStrategy, zzr, ProtoMessageInfoFactory, zzgm, zzgvc, RemoteCall {
    /**
     * Fixed at construction; methods that switch on it send any value they do not list to their
     * default branch.
     */
    public final int mode;
    /**
     * Receives the forwarded calls; its runtime type must match what the selected mode casts it
     * to.
     */
    public final Object target;

    /**
     * Sets mode 14 and stores this dispatcher in the zzfc's a field, so the zzfc holds a reference
     * back to the dispatcher that forwards writeMessage and writeObject to it.
     */
    public MultiModeDispatcher(zzfc zzfcVar) {
        this.mode = 14;
        Charset charset = zzga.a;
        this.target = zzfcVar;
        zzfcVar.a = this;
    }

    /**
     * General constructor: the caller picks both the mode and the target that goes with it.
     */
    public MultiModeDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public MultiModeDispatcher(int i, Object target, Object target2) {
        this.mode = i;
        this.target = target2;
    }

    /**
     * Mode 2: requireNonNull fails with NullPointerException here rather than at the first
     * callback.
     */
    public MultiModeDispatcher(zzecu zzecuVar) {
        this.mode = 2;
        Objects.requireNonNull(zzecuVar);
        this.target = zzecuVar;
    }

    /**
     * Mode 22: the zzgrf becomes the target that the default branches of zza(Throwable) and
     * zzb(Object) notify; zzgrh is only null-checked.
     */
    public MultiModeDispatcher(zzgrh zzgrhVar, zzgrf zzgrfVar) {
        this.mode = 22;
        this.target = zzgrfVar;
        Objects.requireNonNull(zzgrhVar);
    }

    private final void reportFailure(Throwable th) {
    }

    private final void logFailure(Throwable th) {
    }

    @Override
    public final void zza(View view) {
    }

    /**
     * Passes the argument unchanged to b on the zzfkq target and returns its result.
     */
    @Override
    public final zzdcw B(zzfis zzfisVar) {
        return ((zzfkq) this.target).b(zzfisVar);
    }

    @Override
    public final zzea zza_5() throws zzfmd {
        zzemt zzemtVar = (zzemt) this.target;
        try {
            // Asks the object in the zzemt target's b field for its result; a RemoteException is
            // wrapped in zzfmd, so callers handle only that one checked type.
            return ((zzbxt) zzemtVar.b).zzh();
        } catch (RemoteException e) {
            throw new zzfmd(e);
        }
    }

    /**
     * Mode 9 treats the argument as a SQLiteDatabase, hands it with the zzu target to zzele.e and
     * returns null. Every other mode returns the argument unchanged, first calling zza on the
     * zzfqw target when the zzbla.c flag is true.
     */
    @Override
    public final Object zza_3(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            case 9:
                zzu zzuVar = (zzu) obj2;
                zzele.e((SQLiteDatabase) obj, zzuVar);
                return null;
            default:
                if (((Boolean) zzbla.c.c()).booleanValue()) {
                    ((zzfqw) obj2).zza();
                }
                return obj;
        }
    }

    /**
     * Starts a connection on a zzehg at most once while its state allows it and returns that
     * zzehg's shared future. Mode 5 uses the target as the zzehg directly with state 2. Other
     * modes reach it through the zzeib target's b field with state 3.
     */
    @Override
    public final ListenableFuture a(zzcbv zzcbvVar) {
        ListenableFuture listenableFuture;
        int i = this.mode;
        Object obj = this.target;
        if (i != 5) {
            zzehg zzehgVar = ((zzeib) obj).b;
            String str = zzcbvVar.h;
            // The state is read and changed under zzehg.b, so two concurrent callers cannot both
            // start a connection.
            synchronized (zzehgVar.b) {
                int i2 = zzehgVar.h;
                // States 1 and 3 are accepted on this path. Any other state, for example h == 2,
                // returns the future that zzhcy.b builds from a new zzehp(2).
                if (i2 == 1 || i2 == 3) {
                    // Flag c means a connection was already started, so repeated calls return the
                    // same future without reconnecting.
                    if (zzehgVar.c) {
                        listenableFuture = zzehgVar.a;
                    } else {
                        // The state, the started flag and the request string are stored before
                        // connecting, so the ConnectionRunnable (variant 0) added to the future
                        // can read them when it runs on zzcgj.h.
                        zzehgVar.h = 3;
                        zzehgVar.c = true;
                        zzehgVar.g = str;
                        zzehgVar.f.checkAvailabilityAndConnect();
                        zzehgVar.a.addListener(new ConnectionRunnable(zzehgVar, 0), zzcgj.h);
                        listenableFuture = zzehgVar.a;
                    }
                } else {
                    listenableFuture = zzhcy.b(new zzehp(2));
                }
            }
        } else {
            zzehg zzehgVar2 = (zzehg) obj;
            synchronized (zzehgVar2.b) {
                int i3 = zzehgVar2.h;
                // Mode 5 accepts states 1 and 2, stores the whole zzcbv in e instead of its h
                // string, and registers ConnectionRunnable variant 1.
                if (i3 == 1 || i3 == 2) {
                    if (zzehgVar2.c) {
                        listenableFuture = zzehgVar2.a;
                    } else {
                        zzehgVar2.h = 2;
                        zzehgVar2.c = true;
                        zzehgVar2.e = zzcbvVar;
                        zzehgVar2.f.checkAvailabilityAndConnect();
                        zzehgVar2.a.addListener(new ConnectionRunnable(zzehgVar2, 1), zzcgj.h);
                        listenableFuture = zzehgVar2.a;
                    }
                } else {
                    listenableFuture = zzhcy.b(new zzehp(2));
                }
            }
        }
        return listenableFuture;
    }

    /**
     * Calls a() on the zzeil target first. Then, only when flag Vf is on, passes the exception to
     * zzt.zzh().d under a fixed label.
     */
    @Override
    public final void b(RemoteException remoteException) {
        ((zzeil) this.target).a();
        if (((Boolean) zzba.zzc().a(zzbjg.Vf)).booleanValue()) {
            zzt.zzh().d("Preconnect Remote", remoteException);
        }
    }

    /**
     * Picks one zzgu channel from the level i and the two booleans, then forwards the message str
     * together with up to three of the list's arguments.
     */
    @Override
    public final void c(int i, String str, List list, boolean z, boolean z2) {
        zzgs zzgsVar;
        ComponentHolder holder = (zzht) this.target;
        // i is shifted to 0-based: i=1 gives m, i=2 gives g/f/h, i=4 gives n, i=5 gives j/i/k, and
        // every other value, including i=3, gives l.
        switch (i - 1) {
            case 0:
                zzgu zzgu = ((zzic) holder.host).f;
                zzic.l(zzgu);
                zzgsVar = zzgu.m;
                break;
            case 1:
                // For i=2, z takes precedence: z picks g, otherwise z2 picks f, otherwise h.
                if (!z) {
                    if (!z2) {
                        zzgu zzgu2 = ((zzic) holder.host).f;
                        zzic.l(zzgu2);
                        zzgsVar = zzgu2.h;
                        break;
                    } else {
                        zzgu zzgu3 = ((zzic) holder.host).f;
                        zzic.l(zzgu3);
                        zzgsVar = zzgu3.f;
                        break;
                    }
                } else {
                    zzgu zzgu4 = ((zzic) holder.host).f;
                    zzic.l(zzgu4);
                    zzgsVar = zzgu4.g;
                    break;
                }
            case 3:
                zzgu zzgu5 = ((zzic) holder.host).f;
                zzic.l(zzgu5);
                zzgsVar = zzgu5.n;
                break;
            case 4:
                // The same precedence applies for i=5: z picks j, otherwise z2 picks i, otherwise
                // k.
                if (!z) {
                    if (!z2) {
                        zzgu zzgu6 = ((zzic) holder.host).f;
                        zzic.l(zzgu6);
                        zzgsVar = zzgu6.k;
                        break;
                    } else {
                        zzgu zzgu7 = ((zzic) holder.host).f;
                        zzic.l(zzgu7);
                        zzgsVar = zzgu7.i;
                        break;
                    }
                } else {
                    zzgu zzgu8 = ((zzic) holder.host).f;
                    zzic.l(zzgu8);
                    zzgsVar = zzgu8.j;
                    break;
                }
            default:
                zzgu zzgu9 = ((zzic) holder.host).f;
                zzic.l(zzgu9);
                zzgsVar = zzgu9.l;
                break;
        }
        // The list size picks the call: 1 gives b(arg0, str), 2 gives c(str, a0, a1), 3 gives
        // d(str, a0, a1, a2). An empty list or more than three items gives a(str), and the
        // arguments are dropped.
        int size = list.size();
        if (size == 1) {
            zzgsVar.b(list.get(0), str);
        } else if (size != 2) {
            if (size != 3) {
                zzgsVar.a(str);
            } else {
                zzgsVar.d(str, list.get(0), list.get(1), list.get(2));
            }
        } else {
            zzgsVar.c(str, list.get(0), list.get(1));
        }
    }

    /**
     * Asks Android whether the tag returned by zzgu.u() is loggable at level 3, which is
     * Log.DEBUG, so the result is true only when debug logging is enabled for that tag.
     */
    public final boolean isLoggable() {
        zzgu zzgu = ((zzic) this.target).f;
        zzic.l(zzgu);
        return Log.isLoggable(zzgu.u(), 3);
    }

    @Override
    public final void finishOfferActivity(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        ActivityResultData resultData = (ActivityResultData) obj;
        Intent intent = resultData.data;
        int i = resultData.resultCode;
        // extras stays null when no Intent came back, and it is created only when an error has to
        // be recorded.
        Bundle extras = intent == null ? null : intent.getExtras();
        // -1 is Activity.RESULT_OK. Any other code, for example 0 (RESULT_CANCELED), adds error
        // reason 134 and a message naming that code to the extras.
        if (i != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            int ignored = zzc.a;
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + i);
        }
        // The response code sent to the receiver comes from zzc.e reading the Intent, not from
        // resultCode.
        int i2 = zzc.e(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.y;
        // With no receiver the result is dropped, but the activity is still finished.
        if (resultReceiver != null) {
            resultReceiver.send(i2, extras);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Writes a nested message as a length-delimited field: the tag with wire type 2, then the size
     * computed by the schema, then the body written through this same writer.
     */
    public final void writeMessage(int i, Object obj, ProtoSchema schema) {
        zzfc zzfcVar = (zzfc) this.target;
        zzeg zzegVar = (zzeg) obj;
        zzfcVar.s(i, 2);
        // The size must come before the body and must equal what schema.writeTo emits; otherwise a
        // reader would misjudge where the nested message ends.
        zzfcVar.u(zzegVar.c(schema));
        schema.writeTo(zzegVar, this);
    }

    /**
     * A zzev value goes to p. Any other object is cast to zzhb and goes to o, so a value of a
     * third type fails the cast.
     */
    public final void writeObject(int i, Object obj) {
        boolean z = obj instanceof zzev;
        zzfc zzfcVar = (zzfc) this.target;
        if (z) {
            zzfcVar.p(i, (zzev) obj);
        } else {
            zzfcVar.o(i, (zzhb) obj);
        }
    }

    /**
     * Makes the remote call for the task. Mode 28 sends the zzme target's serialized bytes as
     * transaction 31. Other modes send transaction 27 with a callback bound to the zzkk target. In
     * both cases the callback is what completes taskCompletionSource.
     */
    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void j(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        try {
            int i = this.mode;
            Object obj = this.target;
            BaseGmsClient client = (zzku) anyClient;
            switch (i) {
                case 28: {
                    int i2 = zzkk.k;
                    CompletionCallback callback = new CompletionCallback(taskCompletionSource);
                    zzbl service = (zzkt) client.getService();
                    byte[] bytes = ((zzme) obj).i();
                    // The parcel from z1 is filled with the callback first and then, in mode 28,
                    // the payload bytes.
                    Parcel parcel = service.z1();
                    zzbn.c(parcel, callback);
                    parcel.writeByteArray(bytes);
                    service.g2(31, parcel);
                    return;
                }
                default: {
                    zzbl service = (zzkt) client.getService();
                    ClientCompletionCallback callback = new ClientCompletionCallback((zzkk) obj, taskCompletionSource);
                    Parcel parcel = service.z1();
                    zzbn.c(parcel, callback);
                    service.g2(27, parcel);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including a checked RemoteException from the binder, is rethrown as
            // is without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Counts down the CountDownLatch target whenever the task finishes, whether it succeeded or
     * failed, which releases any thread waiting on the latch.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Reads the posted data as JSON with a method and a data.adSessionId. startSession hands the
     * id to zzfvy.a. finishSession calls b on the session stored under that id in d and then
     * removes it.
     */
    @Override
    public final void onPostMessage(WebView webView, PostedMessage message, Uri uri, boolean z, ReplyProxy replyProxy) {
        zzfvm zzfvmVar;
        zzfvy zzfvyVar = (zzfvy) this.target;
        String a = message.getData();
        try {
            JSONObject jSONObject = new JSONObject(a);
            String string = jSONObject.getString("method");
            String string2 = jSONObject.getJSONObject("data").getString("adSessionId");
            if (string.equals("startSession")) {
                zzfvyVar.a(string2);
            } else if (string.equals("finishSession") && (zzfvmVar = (zzfvm) zzfvyVar.d.get(string2)) != null) {
                zzfvmVar.b();
                zzfvyVar.d.remove(string2);
            }
        } catch (JSONException unused) {
        }
    }

    /**
     * Builds a matcher from the SplitPattern target for the input and wraps it in a SplitIterator
     * with variant 1.
     */
    @Override
    public final Iterator matchIterator(zzguz zzguzVar, CharSequence charSequence) {
        SplitMatcher a = ((SplitPattern) this.target).matcher(charSequence);
        return new SplitIterator(zzguzVar, charSequence, a, 1);
    }

    /**
     * The target is an array of factories. Only the first two are consulted, and true is returned
     * if either one supports the class.
     */
    @Override
    public final boolean isSupported(Class cls) {
        for (int i = 0; i < 2; i++) {
            if (((ProtoMessageInfoFactory[]) this.target)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the info from the first of the two factories that supports cls, so index 0 wins when
     * both do. If neither does, it reports the type name through Failures.report and returns null.
     */
    @Override
    public final ProtoMessageInfo messageInfoFor(Class cls) {
        for (int i = 0; i < 2; i++) {
            ProtoMessageInfoFactory factory = ((ProtoMessageInfoFactory[]) this.target)[i];
            if (factory.isSupported(cls)) {
                return factory.messageInfoFor(cls);
            }
        }
        Failures.report("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    /**
     * Installs a newly loaded object on the target under the target's own lock and then calls a()
     * on it. Mode 12 stores a zzdmx in zzeui.j, mode 15 stores a zzcvx in zzfhk.k, and other modes
     * store a zzdwk in zzfla.d. zza() later clears the same field.
     */
    @Override
    public final void t(zzcyl zzcylVar) {
        switch (this.mode) {
            case 12:
                zzdmx zzdmxVar = (zzdmx) zzcylVar;
                zzeui zzeuiVar = (zzeui) this.target;
                synchronized (zzeuiVar) {
                    zzeuiVar.j = zzdmxVar;
                    zzdmxVar.a();
                }
                return;
            case 15:
                zzcvx zzcvxVar = (zzcvx) zzcylVar;
                zzfhk zzfhkVar = (zzfhk) this.target;
                synchronized (zzfhkVar) {
                    // Any previous zzcvx gets d() before the field is overwritten.
                    zzcvx zzcvxVar2 = zzfhkVar.k;
                    if (zzcvxVar2 != null) {
                        zzcvxVar2.d();
                    }
                    zzfhkVar.k = zzcvxVar;
                    zzclm zzclmVar = zzcvxVar.l;
                    // zzcvx.l may be null; when it is present, it receives the zzfhk through C.
                    if (zzclmVar != null) {
                        zzclmVar.C(zzfhkVar);
                    }
                    // Registers with f a zzcvy built from the new object and the zzfhk's f and h
                    // fields.
                    zzfhkVar.f.f(new zzcvy(zzcvxVar, zzfhkVar, zzfhkVar.f, zzfhkVar.h));
                    zzcvxVar.a();
                }
                return;
            default:
                zzdwk zzdwkVar = (zzdwk) zzcylVar;
                zzfla zzflaVar = (zzfla) this.target;
                synchronized (zzflaVar) {
                    zzflaVar.d = zzdwkVar;
                    // With flag C4 on, copies zzfla.c into the new object's u.a before a() runs.
                    if (((Boolean) zzba.zzc().a(zzbjg.C4)).booleanValue()) {
                        zzdwkVar.u.a = zzflaVar.c;
                    }
                    zzflaVar.d.a();
                }
                return;
        }
    }

    /**
     * Mode 1 calls zza on the zzdxf's m. Other modes treat the target as a zzdmy, call zza on its
     * b(), then send SignalActions.NOTIFY to its c() while holding that object's lock.
     */
    @Override
    public final void zzc() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                ((zzdxf) obj).m.zza();
                return;
            default:
                zzcym zzcymVar = (zzdmy) obj;
                zzcymVar.b().zza();
                zzdjn c = zzcymVar.c();
                synchronized (c) {
                    c.p0(SignalActions.NOTIFY);
                }
                return;
        }
    }

    /**
     * Modes 12, 15 and the default clear the object that t installed, under the same lock t used.
     * Mode 1 sends ResetActions.NOTIFY instead.
     */
    @Override
    public final void zza() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                zzdxf zzdxfVar = (zzdxf) obj;
                zzdxfVar.c.p0(ResetActions.NOTIFY);
                return;
            case 7:
                // Only when flag Uf is on: builds an event through zzeil.f with action=ptard and
                // ptard=r, then calls c() on it.
                if (((Boolean) zzba.zzc().a(zzbjg.Uf)).booleanValue()) {
                    zzeai a = ((zzeil) obj).f.a();
                    a.b("action", "ptard");
                    a.b("ptard", "r");
                    a.c();
                    return;
                }
                return;
            case 12:
                zzeui zzeuiVar = (zzeui) obj;
                synchronized (zzeuiVar) {
                    zzeuiVar.j = null;
                }
                return;
            case 15:
                zzfhk zzfhkVar = (zzfhk) obj;
                synchronized (zzfhkVar) {
                    zzfhkVar.k = null;
                }
                return;
            default:
                zzfla zzflaVar = (zzfla) obj;
                synchronized (zzflaVar) {
                    zzflaVar.d = null;
                }
                return;
        }
    }

    /**
     * Mode 1 sends ClickActions.NOTIFY to zzdxf.c. Other modes forward to onAdClicked on the
     * zzdmy's a().
     */
    @Override
    public final void zzb() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                zzdxf zzdxfVar = (zzdxf) obj;
                zzdxfVar.c.p0(ClickActions.NOTIFY);
                return;
            default:
                ((zzdmy) obj).a().onAdClicked();
                return;
        }
    }

    @Override
    public final void zza(Throwable th) {
        switch (this.mode) {
            case 2:
                // Locks this dispatcher rather than the zzecu, so it excludes the matching success
                // branch in zzb(Object) on the same instance.
                synchronized (this) {
                    zzecu zzecuVar = (zzecu) this.target;
                    zzecuVar.c = true;
                    // The elapsed time is the current zzt.zzk().b() minus the start value in
                    // zzecu.d, narrowed to int; for example, 1500 - 1000 reports 500. It is
                    // reported as a failure with an Internal Error message, and a new Exception is
                    // then passed to zzecu.e.
                    zzecuVar.d((int) (zzt.zzk().b() - zzecuVar.d), "com.google.android.gms.ads.MobileAds", false, "Internal Error.");
                    zzecuVar.e.zzd(new Exception());
                }
                return;
            // Mode 3 ignores failures, and so does mode 21 below.
            case 3:
                return;
            case 4:
                // With flag n7 on, when the message fully matches zzegi.h, group 1 is parsed as an
                // int and stored in zzekb.b under the lock g.
                if (((Boolean) zzba.zzc().a(zzbjg.n7)).booleanValue()) {
                    Matcher matcher = zzegi.h.matcher(th.getMessage());
                    if (matcher.matches()) {
                        String group = matcher.group(1);
                        zzegi zzegiVar = (zzegi) this.target;
                        int parseInt = Integer.parseInt(group);
                        zzekb zzekbVar = zzegiVar.e;
                        synchronized (zzekbVar.g) {
                            zzekbVar.b = parseInt;
                        }
                    }
                }
                return;
            case 8:
                // Mode 8 only logs the failure. String.valueOf turns a null message into the text
                // "null".
                String valueOf = String.valueOf(th.getMessage());
                int i2 = zze.zza;
                zzo.zzf("Failed to get offline buffered ping database: ".concat(valueOf));
                return;
            case 21:
                return;
            default:
                // Default, used by mode 22: records the error on the zzgrf with b, then calls c,
                // the same c that the success path calls.
                zzgrf zzgrfVar = (zzgrf) this.target;
                zzgrfVar.b(th);
                zzgrfVar.c();
                return;
        }
    }

    @Override
    public final void zzb(Object obj) {
        switch (this.mode) {
            case 2:
                String str = (String) obj;
                // Uses the same lock and timing as the failure branch, but reports success with an
                // empty message, then runs a DeferredTask (kind 27) carrying the result string on
                // the zzecu's executor i.
                synchronized (this) {
                    zzecu zzecuVar = (zzecu) this.target;
                    zzecuVar.c = true;
                    zzecuVar.d((int) (zzt.zzk().b() - zzecuVar.d), "com.google.android.gms.ads.MobileAds", true, "");
                    zzecuVar.i.execute(new DeferredTask(27, this, str));
                }
                return;
            // Mode 3 sets the result's n flag and then calls b on the zzeem's d.
            case 3:
                ((zzedd) obj).n = true;
                ((zzeem) this.target).d.b();
                return;
            case 4:
                zzflo zzfloVar = (zzflo) obj;
                // With flag n7 on, copies f and g from the result's b.b into zzekb fields b and c,
                // each under its own lock (g and h respectively).
                if (((Boolean) zzba.zzc().a(zzbjg.n7)).booleanValue()) {
                    zzegi zzegiVar = (zzegi) this.target;
                    zzflg zzflgVar = zzfloVar.b.b;
                    zzekb zzekbVar = zzegiVar.e;
                    int f = zzflgVar.f;
                    synchronized (zzekbVar.g) {
                        zzekbVar.b = f;
                    }
                    zzekb zzekbVar2 = zzegiVar.e;
                    long g = zzflgVar.g;
                    synchronized (zzekbVar2.h) {
                        zzekbVar2.c = g;
                    }
                }
                return;
            case 8:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                // Mode 8 runs the zzfpi target on the database. Any Exception is logged here
                // instead of being passed to the caller.
                try {
                    ((zzfpi) this.target).zza_3(sQLiteDatabase);
                    return;
                } catch (Exception e) {
                    String valueOf = String.valueOf(e.getMessage());
                    int i = zze.zza;
                    zzo.zzf("Error executing function on offline buffered ping database: ".concat(valueOf));
                    return;
                }
            case 21:
                ((zzghf) this.target).c.b((zzggu) obj);
                return;
            default:
                ((zzgrf) this.target).c();
                return;
        }
    }

    @Override
    public final Object zza_6() {
        int i = zzjw.A;
        // Returns the target cast to zzcke, so a target of any other type fails here with
        // ClassCastException.
        return (zzcke) this.target;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
