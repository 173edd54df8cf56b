/*
 * Maps the outcome of an ads network call to a result, choosing the case by caseIndex: 0 for
 * UnknownHostException, 1 for SocketException and any other value for a response. Each failure
 * reports a numeric code through the owner's f field and returns zzgnu.a with a status number. A
 * 200 response whose body is non-empty, parses, passes both checks on its E() part and is accepted
 * by owner.g is rebuilt into a zzggr message.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzavo;
import com.google.android.gms.internal.ads.zzbec;
import com.google.android.gms.internal.ads.zzbep;
import com.google.android.gms.internal.ads.zzgfd;
import com.google.android.gms.internal.ads.zzgfg;
import com.google.android.gms.internal.ads.zzggr;
import com.google.android.gms.internal.ads.zzggt;
import com.google.android.gms.internal.ads.zzgnu;
import com.google.android.gms.internal.ads.zzgrh;
import com.google.android.gms.internal.ads.zzgub;
import com.google.android.gms.internal.ads.zziei;
import com.google.android.gms.internal.ads.zziew;
import com.google.android.gms.internal.ads.zzifg;
import com.google.android.gms.internal.ads.zzifu;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ResponseMapper implements zzgub {
    public final int caseIndex;
    public final zzgnu owner;

    public ResponseMapper(zzgnu owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object object) {
        zzgnu owner = this.owner;
        // Both exception cases return the same status 13; only the reported codes differ, 20007
        // and 20008.
        switch (this.caseIndex) {
            case 0:
                UnknownHostException unknownHostException = (UnknownHostException) object;
                owner.f.b(20007);
                return zzgnu.a(13);
            case 1:
                SocketException socketException = (SocketException) object;
                owner.f.b(20008);
                return zzgnu.a(13);
            default:
                zzgfg response = (zzgfg) object;
                zzgrh reporter = owner.f;
                // Any status other than 200 is reported as 20003 together with the zzavo.a() bytes
                // decoded as UTF-8, and yields status 7.
                if (response.zza() != 200) {
                    String str = new String(zzavo.a(), StandardCharsets.UTF_8);
                    reporter.c(20003, str);
                    return zzgnu.a(7);
                }
                try {
                    String body = response.zzb();
                    // TextUtils.isEmpty treats null and "" alike, so both report 20004 and give
                    // status 8.
                    if (TextUtils.isEmpty(body)) {
                        reporter.b(20004);
                        return zzgnu.a(8);
                    }
                    zzbec parsed = zzbec.G(zzgfd.a(body, true), zziew.a());
                    // A parsed message failing either check reports the same 20004 and status 8 as
                    // an empty body, so callers cannot tell the two apart.
                    if (!parsed.E().G() || !parsed.E().E()) {
                        reporter.b(20004);
                        return zzgnu.a(8);
                    }
                    if (!owner.g.a(parsed)) {
                        reporter.b(20006);
                        return zzgnu.a(12);
                    }
                    // The inner message takes the parsed entry value and item list; the result
                    // message takes that inner message, the data from E().H() and the constant 2.
                    zzifg resultBuilder = zzggr.H();
                    zzifg innerBuilder = zzggt.J();
                    zzbep entryValue = parsed.E().F();
                    innerBuilder.m();
                    ((zzggt) innerBuilder.b).M(entryValue);
                    List items = parsed.F();
                    innerBuilder.m();
                    ((zzggt) innerBuilder.b).O((zzifu) items);
                    zzggt innerMessage = (zzggt) innerBuilder.n();
                    resultBuilder.m();
                    ((zzggr) resultBuilder.b).I(innerMessage);
                    zziei data = parsed.E().H();
                    resultBuilder.m();
                    ((zzggr) resultBuilder.b).J(data);
                    resultBuilder.m();
                    ((zzggr) resultBuilder.b).M(2);
                    return (zzggr) resultBuilder.n();
                } catch (Throwable th) {
                    reporter.d(20005, th);
                    return zzgnu.a(6);
                }
        }
    }
}
