/*
 * A key rendered as name.version.timestamp. It gains .tag when the tag is non-empty, and then
 * .code when the flag read through zzba.zzc() is on and code is non-null. Example: name a, version
 * 2, timestamp 100, tag x, code 7 with the flag on gives a.2.100.x.7.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbjg;

public final class VersionedKey {
    public final String tag;

    public final String name;
    public long timestamp;
    public int version;

    public final Integer code;

    public VersionedKey(String str, String str2, int versionId, long timestamp, Integer num) {
        // The first argument becomes the name and the second becomes the tag.
        this.name = str;
        this.tag = str2;
        this.version = versionId;
        this.timestamp = timestamp;
        this.code = num;
    }

    @Override // java.lang.Object
    public final String toString() {
        String str2 = this.name;
        int versionId = this.version;
        long timestamp = this.timestamp;
        // The capacity fits the three parts and two dots; String.valueOf turns a null name into
        // "null".
        StringBuilder sb = new StringBuilder(String.valueOf(str2).length() + 1 + String.valueOf(versionId).length() + 1 + String.valueOf(timestamp).length());
        sb.append(str2);
        sb.append(".");
        sb.append(versionId);
        sb.append(".");
        sb.append(timestamp);
        String sb2 = sb.toString();
        if (!TextUtils.isEmpty(this.tag)) {
            sb2 = sb2 + "." + this.tag;
        }
        if (!((Boolean) zzba.zzc().a(zzbjg.s2)).booleanValue() || this.code == null || TextUtils.isEmpty(this.tag)) {
            return sb2;
        }
        return sb2 + "." + this.code;
    }
}
