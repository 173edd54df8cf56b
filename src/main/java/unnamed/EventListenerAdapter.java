/*
 * One object serves as both player-event consumer and view click handler, passing index along. For
 * invoke, kind 0 reports a timeline change from a TimelineHolder target, and any other kind
 * reports a media item transition.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class EventListenerAdapter implements EventConsumer, ViewClickHandler {
    public final int kind;
    public final int index;
    public final Object target;

    /**
     * Arguments come as index, kind, target, unlike the field order.
     */
    public EventListenerAdapter(int index, int kind, Object target){
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public void invoke(Object o) {
        switch(kind){
            case 0:
                TimelineHolder holder = (TimelineHolder)target;
                ((PlayerEventListener) o).onTimelineChanged(holder.timeline, index);
                break;
            default:
                ((PlayerEventListener) o).onMediaItemTransition((MediaItem)target, index);
                break;
        }
    }

    @Override
    public boolean perform(View v) {
        ((SideSheetBehavior)target).w(index);
        return true;
    }
}
