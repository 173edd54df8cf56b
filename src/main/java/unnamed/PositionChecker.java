/*
 * Checks a player reached through its owner, recomputing position and duration on each
 * checkPosition call. While playback is inactive, the duration is the sentinel or the position is
 * before it, it calls g(3) on the handler. When the player is active with a known duration, it
 * also calls j(3, ms left at the current speed). Once an active player reaches its duration, it
 * sends a zzfe through the owner only after the same period, window and item have held for
 * delayMs. The last* fields, pending and lastUpdateMs carry that wait between calls.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzbd;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzfd;
import com.google.android.gms.internal.ads.zzfe;
import com.google.android.gms.internal.ads.zzfm;

import java.util.Objects;

public final class PositionChecker {
    public Object lastPeriod;
    public int lastWindow;
    public int lastItem;
    public final int delayMs;
    public long lastUpdateMs;
    public boolean pending;

    public final zzfd owner;

    public PositionChecker(zzfd host, int delayMs) {
        this.owner = host;
        this.delayMs = delayMs;
    }

    public final void checkPosition() {
        Object obj;
        zzfd host = this.owner;
        PlaybackEngine player = host.a;
        zzbd period = host.d;
        zzea handler = host.e;
        zzbf timeline = player.zzq();
        if (timeline.g()) {
            obj = null;
        } else {
            obj = timeline.f(player.currentPeriodIndex());
        }
        int index = player.windowIndex();
        int i = player.itemIndex();
        long position = player.position();
        long duration = -9223372036854775807L;
        // This branch runs only when there is a current period but the window index is -1. The
        // duration then comes from the period, and zzfm.t(0) is subtracted from the position.
        if (!(obj == null || index != -1)) {
            timeline.o(obj, period);
            position -= zzfm.t(0L);
            duration = zzfm.t(period.d);
            index = -1;
        } else if (index != -1) {
            duration = player.duration();
        }
        boolean active = player.isActive();
        if (!active || duration == -9223372036854775807L || position < duration) {
            handler.g(3);
            if (active && duration != -9223372036854775807L) {
                player.verifyThread();
                // Example: duration 10000, position 4000 and speed 2.0 give ceil(6000 / 2.0) =
                // 3000.
                handler.j(3, (int) Math.ceil((duration - position) / player.state.params.speed));
            }
            this.pending = false;
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Any change in period, window or item restarts the wait. Example with delayMs 500: a call
        // at 1000 records the state, a call at 1400 does nothing, and a call at 1500 sends the
        // event.
        if (!this.pending || !Objects.equals(obj, this.lastPeriod) || index != this.lastWindow || i != this.lastItem) {
            this.pending = true;
            this.lastUpdateMs = elapsedRealtime;
            this.lastPeriod = obj;
            this.lastWindow = index;
            this.lastItem = i;
            handler.g(3);
            handler.j(3, this.delayMs);
        } else if (elapsedRealtime - this.lastUpdateMs >= this.delayMs) {
            host.c.d(new zzfe(3, this.delayMs));
        }
    }
}
