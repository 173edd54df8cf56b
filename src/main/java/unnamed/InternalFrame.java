/*
 * Metadata frame with the fixed id "----" that carries three strings: domain, description and
 * value. writeToParcel writes them in the same order the Parcel constructor reads them, and equals
 * and hashCode both cover all three fields, treating null safely.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class InternalFrame extends MetadataFrame {
    public static final Parcelable.Creator<InternalFrame> CREATOR = new ParcelCreator(23);
    public final String description;
    public final String domain;
    public final String value;

    public InternalFrame(String domain, String description, String value) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.value = value;
    }

    public InternalFrame(Parcel parcel) {
        super("----");
        String s = parcel.readString();
        int i = Util2.sdkVersion;
        domain = s;
        description = parcel.readString();
        value = parcel.readString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class before comparing fields.
        if (obj != null && InternalFrame.class == obj.getClass()) {
            InternalFrame other = (InternalFrame) obj;
            if (Util2.areEqual(description, other.description) && Util2.areEqual(domain, other.domain) && Util2.areEqual(value, other.value)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int i = 0;
        String str = domain;
        // Standard 31-multiplier hash seeded with 527 (17 × 31). With all three fields null, the
        // result is (527 × 31 + 0) × 31 + 0 = 506447.
        int hashCode = ((527 + (str != null ? str.hashCode() : 0)) * 31);
        String str2 = description;
        int hashCode2 = ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
        String str3 = value;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        // The value field is left out of the text form.
        return frameId + ": domain=" + domain + ", description=" + description;
    }

    /**
     * Write order must stay domain, description, value to match the Parcel constructor. The flags
     * argument is not used.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(domain);
        parcel.writeString(description);
        parcel.writeString(value);
    }
}
