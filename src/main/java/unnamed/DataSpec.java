/*
 * Describes one data request as an immutable value: Uri, HTTP method, body and headers, position,
 * stream offset, length, cache key and flags. The constructor checks the offsets and length and
 * copies the headers; buildUpon returns the values in a DataSpecBuilder for making changed copies,
 * and toString renders a summary.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec 
{
    public static final int DEFAULT_FLAGS = 0;
    public final byte[] httpBody;
    public final int httpMethod;
    public final Map httpRequestHeaders;
    public final String key;
    public final long length;
    public final long position;
    public final long streamOffset;
    public final int flags;
    public final Uri uri;
    
    static 
    { 
        // Runs once, when the class is first initialized.
        LibraryLoader.loadLibrary("media3.datasource");
    }
    
    public DataSpec(Uri uri, long position, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long streamOffset, long length, String key, int flags)
    {
        // position plus streamOffset must not be negative, streamOffset must be at least 0, and
        // length must be positive or exactly -1. For example, position -5 with streamOffset 10
        // passes because the sum is 5.
        ListenerSupport.checkArgument(position + streamOffset >= 0L);
        ListenerSupport.checkArgument(streamOffset >= 0L);
        ListenerSupport.checkArgument(length > 0L || length == -1L);
        // Throws NullPointerException for a null uri before any field is set.
        uri.getClass();
        this.uri = uri;
        this.position = position;
        this.httpMethod = httpMethod;
        // A zero-length body is stored as null, so an empty array and null look the same
        // afterwards.
        this.httpBody = httpBody != null && httpBody.length != 0 ? httpBody : null;
        // Headers are copied into a new map, so later changes to the caller's map do not show; a
        // null map throws in the HashMap constructor.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
        this.streamOffset = streamOffset;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * The body array and the unmodifiable header map are shared with the builder, not copied.
     */
    public final DataSpecBuilder buildUpon() {
        DataSpecBuilder builder = new DataSpecBuilder();
        builder.uri = this.uri;
        builder.position = this.position;
        builder.httpMethod = this.httpMethod;
        builder.httpBody = this.httpBody;
        builder.httpRequestHeaders = this.httpRequestHeaders;
        builder.streamOffset = this.streamOffset;
        builder.length = this.length;
        builder.key = this.key;
        builder.flags = this.flags;
        return builder;
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DataSpec[");
        int httpMethod = this.httpMethod;
        String methodStr;
        // Method code 1 maps to GET, 2 to POST and 3 to HEAD; any other code calls
        // ErrorHandler.fail and returns null.
        if (httpMethod != 1) {
            if (httpMethod != 2) {
                if (httpMethod != 3) {
                    ErrorHandler.fail();
                    return null;
                }
                methodStr = "HEAD";
            } else {
                methodStr = "POST";
            }
        } else {
            methodStr = "GET";
        }
    
        // position and httpBody are left out of the summary.
        StringBuilder updatedBuilder = builder.append(methodStr)
                .append(" ")
                .append(this.uri)
                .append(", ")
                .append(this.streamOffset)
                .append(", ")
                .append(this.length)
                .append(", ")
                .append(this.key)
                .append(", ");
    
        int flags = this.flags;
        return FlagUtil.appendFlags(flags, "]", updatedBuilder);
    }
}
