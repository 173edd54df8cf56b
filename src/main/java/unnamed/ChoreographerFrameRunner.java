/*
 * Runs the holder's current runnable when the Choreographer delivers a frame, ignoring the frame
 * time.
 */
package unnamed;

import android.view.Choreographer;

public final class ChoreographerFrameRunner implements Choreographer.FrameCallback {

    public final RunnableHolder task;

    public ChoreographerFrameRunner(RunnableHolder task) {
        this.task = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        task.runnable.run();
    }
}
