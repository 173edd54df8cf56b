/*
 * Holds a Task that reset clears; describe returns the task's toString text, or an empty string
 * when no task is held.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class TaskDescriber extends Owner {
    public Task task;

    @Override // unnamed.Owner
    public final void reset() {
        this.task = null;
    }

    @Override // unnamed.Owner
    public final String describe() {
        Task task = this.task;
        return task == null ? "" : task.toString();
    }
}
