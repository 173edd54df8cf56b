/*
 * Stands in for a media period that does not exist until createPeriod builds it from mediaSource.
 * prepare stores the caller's callback, and createPeriod prepares the new inner period at once if
 * prepare already ran, so the two can be called in either order. Both start at pendingSeekUs when
 * it is set and at startPositionUs otherwise. Callbacks from the inner period are passed on with
 * this wrapper as the period. Most other calls forward to mediaPeriod without a null check, so
 * they need createPeriod to have run first; isLoading, continueLoading and maybeThrowPrepareError
 * also work before that.
 */
package unnamed;

public final class LazyMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    public MediaPeriodCallback callback;
    public final Allocator allocator;
    public MediaPeriod mediaPeriod;
    /**
     * Position to use in place of startPositionUs. -9223372036854775807, which is Long.MIN_VALUE +
     * 1, marks it as unset. It is read by prepare, createPeriod and selectTracks.
     */
    public long pendingSeekUs;
    public final MediaPeriodId periodId;
    public final long startPositionUs;
    public MediaSource mediaSource;

    public LazyMediaPeriod(MediaPeriodId mediaPeriodId, Allocator allocator, long startPositionUs) {
        this.periodId = mediaPeriodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        // Starts unset, so the period begins at startPositionUs until a pending position is set.
        this.pendingSeekUs = -9223372036854775807L;
    }

    @Override // unnamed.MediaPeriod
    public final long getBufferedPositionUs() {
        // Dereferences the inner period directly, so calling this before createPeriod throws
        // NullPointerException.
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.getBufferedPositionUs();
    }

    @Override // unnamed.MediaPeriod
    public final TrackGroupArray getTrackGroups() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.getTrackGroups();
    }

    @Override // unnamed.MediaPeriod
    public final void maybeThrowPrepareError() {
        // Before the inner period exists, errors are raised from the source instead; with neither
        // present, nothing is thrown.
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.maybeThrowPrepareError();
            return;
        }
        MediaSource mediaSource = this.mediaSource;
        if (mediaSource != null) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override // unnamed.SequenceableLoader
    public final long getLoaderBufferedPositionUs() {
        SequenceableLoader mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.getLoaderBufferedPositionUs();
    }

    @Override // unnamed.SequenceableLoader
    public final void reevaluateBuffer(long positionUs) {
        SequenceableLoader mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        mediaPeriod.reevaluateBuffer(positionUs);
    }

    @Override // unnamed.MediaPeriod
    public final void prepare(MediaPeriodCallback mediaPeriodCallback, long positionUs) {
        // The callback is stored even when there is no inner period yet, so createPeriod can
        // prepare the period later with it.
        this.callback = mediaPeriodCallback;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            // A set pending position wins. For example, pending 5000000 with start 0 prepares at
            // 5000000, and an unset pending position prepares at 0.
            long startUs = this.pendingSeekUs;
            if (startUs == -9223372036854775807L) {
                startUs = this.startPositionUs;
            }
            mediaPeriod.prepare(this, startUs);
        }
    }

    @Override // unnamed.MediaPeriodCallback
    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        int i = MediaUtil.SDK_INT;
        // Reports this wrapper rather than the inner period, so the caller is told about the
        // object it prepared.
        mediaPeriodCallback.onPrepared(this);
    }

    @Override // unnamed.MediaPeriodCallback
    public final void onContinueLoadingRequested(SequenceableLoader sequenceableLoader) {
        MediaPeriod mediaPeriod = (MediaPeriod) sequenceableLoader;
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        int i = MediaUtil.SDK_INT;
        // Like onPrepared, this reports this wrapper instead of the loader that asked.
        mediaPeriodCallback.onContinueLoadingRequested(this);
    }

    @Override // unnamed.MediaPeriod
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long requestedPositionUs) {
        long positionUs;
        long pendingUs = this.pendingSeekUs;
        // The pending position replaces the request only when the request equals startPositionUs.
        // For example, start 0, pending 3000000 and request 0 give 3000000, while a request of
        // 1000000 stays 1000000.
        if (pendingUs == -9223372036854775807L || requestedPositionUs != this.startPositionUs) {
            positionUs = requestedPositionUs;
        } else {
            positionUs = pendingUs;
        }
        // Cleared so the pending position applies to one track selection at most.
        this.pendingSeekUs = -9223372036854775807L;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    @Override // unnamed.SequenceableLoader
    public final boolean isLoading() {
        SequenceableLoader mediaPeriod = this.mediaPeriod;
        // Returns false until the inner period exists.
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    @Override // unnamed.SequenceableLoader
    public final long getNextLoadPositionUs() {
        SequenceableLoader mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.getNextLoadPositionUs();
    }

    @Override // unnamed.MediaPeriod
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override // unnamed.MediaPeriod
    public final long seekToUs(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        return mediaPeriod.seekToUs(positionUs);
    }

    @Override // unnamed.SequenceableLoader
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        SequenceableLoader mediaPeriod = this.mediaPeriod;
        // Refuses to load until the inner period exists.
        return mediaPeriod != null && mediaPeriod.continueLoading(loadingInfo);
    }

    @Override // unnamed.MediaPeriod
    public final void discardBuffer(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        int i = MediaUtil.SDK_INT;
        mediaPeriod.discardBuffer(positionUs);
    }

    public final void createPeriod(MediaPeriodId mediaPeriodId) {
        long positionUs;
        long pendingUs = this.pendingSeekUs;
        // Uses the same choice as prepare: the pending position if set, otherwise startPositionUs.
        if (pendingUs == -9223372036854775807L) {
            positionUs = this.startPositionUs;
        } else {
            positionUs = pendingUs;
        }
        MediaSource mediaSource = this.mediaSource;
        // getClass on a null source throws NullPointerException here, so mediaSource must be
        // assigned before this call.
        mediaSource.getClass();
        MediaPeriod mediaPeriod = mediaSource.createPeriod(mediaPeriodId, this.allocator, positionUs);
        this.mediaPeriod = mediaPeriod;
        // Prepares right away only if prepare has already supplied a callback; otherwise prepare
        // does it when called.
        if (this.callback != null) {
            mediaPeriod.prepare(this, positionUs);
        }
    }
}
