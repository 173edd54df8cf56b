/*
 * Media period contract extending SequenceableLoader: prepare with a callback and start position,
 * report prepare errors and track groups, select tracks into stream slots, discard buffer, seek,
 * and report buffered position.
 */
package unnamed;

public interface MediaPeriod extends SequenceableLoader {

    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError();

    TrackGroupArray getTrackGroups();

    long selectTracks(
            TrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs);

    void discardBuffer(long positionUs);

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    long getBufferedPositionUs();
}
