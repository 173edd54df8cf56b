/*
 * Static helpers that set spatialization on an AudioAttributes.Builder: mark the content as not
 * spatialized, apply a given behaviour, or force spatialization to never happen.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {
    public static void setContentNotSpatialized(AudioAttributes.Builder builder) {
        builder.setIsContentSpatialized(false);
    }

    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int attr) {
        builder.setSpatializationBehavior(attr);
    }

    public static void setSpatializationOff(AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER);
    }
}
