/*
 * Base for SequenceableLoader2 loaders that decide from a playback position in microseconds
 * whether loading should continue.
 */
package unnamed;

public abstract class AbstractLoadable implements SequenceableLoader2 {
    public abstract boolean shouldContinueLoading(long playbackPositionUs);
}
