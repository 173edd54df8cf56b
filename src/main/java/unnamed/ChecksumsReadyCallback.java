/*
 * Receives APK checksums from PackageManager and passes on the first one whose type is 8. The kind
 * given at construction picks both the type target must have and how the value is encoded. Kind 0
 * hex-encodes it for a zzhdr target; any other kind uses zzhah.c.j() and a ResultCallback. A null
 * or empty list, no match, or any Throwable inside the loop yields the empty result: "" for the
 * ResultCallback, null for zzhdr.
 */
package unnamed;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.ads.zzbcj;
import com.google.android.gms.internal.ads.zzhah;
import com.google.android.gms.internal.ads.zzhbr;
import com.google.android.gms.internal.ads.zzhdr;

import java.util.List;

public final class ChecksumsReadyCallback implements PackageManager.OnChecksumsReadyListener {
    public final Object target;
    public final int kind;

    public ChecksumsReadyCallback(int kind,Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChecksumsReady(List list) {
        // The cast of target sits outside the try, so a target of the wrong type throws out of
        // this method instead of reporting an empty result.
        switch(kind){
            default: {
                ResultCallback callback = (ResultCallback) target;
                if (list == null) {
                    callback.onResult("");
                } else {
                    try {
                        for (int i=0,c=list.size(); i<c; i+=1) {
                            ApkChecksum cs = (ApkChecksum) list.get(i);
                            if (cs.getType() == 8) {
                                zzhah encoding = zzhah.c.j();
                                byte[] value = cs.getValue();
                                // f receives the length and the bytes; the return means only the
                                // first type-8 checksum is reported and the fallback call below is
                                // skipped.
                                callback.onResult(encoding.f(value.length, value));
                                return;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    callback.onResult("");
                }
                return;
            }
            case 0:{
                zzhbr callback = (zzhdr) target;
                if (list == null) {
                    callback.c(null);
                } else {
                    try {
                        for (int i=0,c=list.size(); i<c; i+=1) {
                            ApkChecksum cs = (ApkChecksum) list.get(i);
                            if (cs.getType() == 8) {
                                byte[] value = cs.getValue();
                                // hex-encode the checksum value
                                char[] hexDigits = zzbcj.a;
                                int nibble;
                                // Two characters per byte, high nibble first.
                                char[] hexChars = new char[value.length + value.length];
                                for (int j = 0; j < value.length; j++) {
                                    nibble = value[j];
                                    int pos = j + j;
                                    // The & 255 is needed because bytes are signed: for -85
                                    // (0xAB), & 255 gives 171, so >>> 4 gives index 10 and & 15
                                    // gives 11; without the mask, -85 >>> 4 would be a huge
                                    // out-of-range index.
                                    hexChars[pos] = hexDigits[(nibble & 255) >>> 4];
                                    hexChars[pos + 1] = hexDigits[nibble & 15];
                                }
                                callback.c(new String(hexChars));
                                return;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    callback.c(null);
                }
                return;
            }
        }
    }
}
