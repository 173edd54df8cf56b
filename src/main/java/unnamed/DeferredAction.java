/*
 * A Runnable that defers one of three static Pm calls on target: action 0 runs Pm.a, 1 runs Pm.b,
 * and any other value runs Pm.c.
 */
package unnamed;

import com.inmobi.media.Pm;

public final class DeferredAction implements Runnable {
    public final int action;
    public final Pm target;

    public DeferredAction(Pm target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.action;
        Pm target = this.target;
        switch (action) {
            case 0:
                Pm.a(target);
                return;
            case 1:
                Pm.b(target);
                return;
            default:
                Pm.c(target);
                return;
        }
    }
}
