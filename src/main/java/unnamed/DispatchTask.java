/*
 * Runs one of three actions on a Connection, chosen by mode: 0 writes a ping, 1 removes streamId
 * from the connection's currentPushRequests after a pushListener null check, and any other value
 * writes a stream reset with errorCode. An IOException from a write closes the connection with
 * that exception instead of propagating, and every mode returns -1L.
 */
package unnamed;

import java.io.IOException;

public final class DispatchTask extends QueuedTask {

    public final int errorCode;
    public final Connection connection;
    public final int streamId;
    public final int mode;

    public DispatchTask(String name, Connection connection, int streamId, int errorCode, int mode) {
        super(name, true);
        this.mode = mode;
        this.connection = connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override
    public final long execute() {
        switch (this.mode) {
            case 0:
                Connection connection = this.connection;
                int streamId = this.streamId;
                int errorCode = this.errorCode;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // ping gets true plus streamId and errorCode as its two int values.
                    connection.writer.ping(true, streamId, errorCode);
                } catch (IOException e) {
                    connection.close(2, 2, e);
                }
                return -1L;
            case 1:
                PushListener pushListener = this.connection.pushListener;
                int errorCode2 = this.errorCode;
                pushListener.getClass();
                // A zero errorCode reaches throw null, which raises NullPointerException before
                // the map changes.
                if (errorCode2 == 0) {
                    throw null;
                }
                // The removal holds the connection's own monitor, so it is serialized with other
                // code that synchronizes on that connection.
                synchronized (this.connection) {
                    this.connection.currentPushRequests.remove(this.streamId);
                }
                return -1L;
            default:
                Connection connection2 = this.connection;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    int streamId2 = this.streamId;
                    int errorCode3 = this.errorCode;
                    // Zero is rejected the same way before any reset is written.
                    if (errorCode3 == 0) {
                        throw null;
                    }
                    connection2.writer.rstStream(streamId2, errorCode3);
                } catch (IOException e) {
                    connection2.close(2, 2, e);
                }
                return -1L;
        }
    }
}
