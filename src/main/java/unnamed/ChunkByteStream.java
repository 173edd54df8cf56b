/*
 * Reads bytes one at a time across a series of chunks. current holds a reader for the chunk in use
 * and is replaced by a reader for the next chunk as soon as it runs out.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzied;

public final class ChunkByteStream extends ByteStream {
    public final ChunkIterator chunks;
    public zzied current;

    public ChunkByteStream(com.google.android.gms.internal.ads.x source) {
        this.chunks = new ChunkIterator(source);
        // Primes current with the first chunk, so hasNext is false from the start for an empty
        // source.
        this.current = fetchNext();
    }

    public final ChunkReader fetchNext() {
        if (this.chunks.hasNext()) {
            return new ChunkReader(this.chunks.next());
        }
        return null;
    }

    @Override // unnamed.ByteStream
    public final boolean hasNext() {
        return this.current != null;
    }

    @Override // unnamed.ByteStream
    public final byte zza() {
        byte read;
        zzied reader = this.current;
        if (reader != null) {
            read = reader.zza();
            // Advancing right after the last byte of a chunk keeps hasNext accurate for the next
            // call.
            if (!this.current.hasNext()) {
                this.current = fetchNext();
            }
        } else {
            // Reading past the end reports it and returns 0 instead of a byte.
            CrashReporter.onExhausted();
            return (byte) 0;
        }
        return read;
    }
}
