/*
 * Keeps a pending Task for a zzhbr subclass: e() releases it, and f() returns the task's toString
 * text, or an empty string once none is held.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhbr;
import com.google.android.gms.tasks.Task;

public final class PendingTaskHolder extends zzhbr {

    public Task pendingTask;

    @Override
    public final void e() {
        this.pendingTask = null;
    }

    @Override
    public final String f() {
        Task task = this.pendingTask;
        if (task == null) {
            return "";
        }
        return task.toString();
    }
}
