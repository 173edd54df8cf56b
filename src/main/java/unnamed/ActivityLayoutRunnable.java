/*
 * Carries the six arguments of an activity-layout event so that whichever thread runs it can pass
 * them to TabCallback.onActivityLayout. The callback is read from host.callback only when run
 * executes, so the callback held at that moment receives the event, and a null callback then
 * throws NullPointerException.
 */
package unnamed;

import android.os.Bundle;

public final class ActivityLayoutRunnable implements Runnable {

    public final TabCallbackHost host;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    public final int layoutFlags;
    public final Bundle extras;

    public ActivityLayoutRunnable(TabCallbackHost host, int startX, int startY, int width, int height, int layoutFlags, Bundle extras) {
        this.host = host;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.layoutFlags = layoutFlags;
        this.extras = extras;
    }

    @Override
    public final void run() {
        TabCallback listener = host.callback;
        int layoutFlags = this.layoutFlags;
        Bundle extras = this.extras;
        listener.onActivityLayout(startX, this.startY, width, height, layoutFlags, extras);
    }
}
