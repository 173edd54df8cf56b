/*
 * Routes MediaPlayer video-size callbacks to one of three static handlers picked by kind: 0 calls
 * Ve.a, 1 calls d.a in the ads view package, and any other value calls hd.a, each with the player,
 * width and height.
 */
package unnamed;

import android.media.MediaPlayer;

import com.inmobi.media.Ve;

public final class VideoSizeDispatcher implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final Object owner;

    public VideoSizeDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        int kind = this.kind;
        Object owner = this.owner;
        // owner is cast to the handler's type on each call, so a kind that does not match owner's
        // class throws ClassCastException when the size changes.
        switch (kind) {
            case 0:
                Ve.a((Ve) owner, mediaPlayer, width, height);
                return;
            case 1:
                com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) owner, mediaPlayer, width, height);
                return;
            default:
                com.inmobi.media.hd.a((com.inmobi.media.hd) owner, mediaPlayer, width, height);
                return;
        }
    }
}
