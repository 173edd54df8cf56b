package unnamed;

import androidx.annotation.Nullable;

/** A forwarding timeline that reports the wrapped window and period uids as placeholders. */
public final class PlaceholderTimeline extends ForwardingTimeline
{
  /** Uid of the wrapped period that is reported as {@link #PLACEHOLDER}. */
  public final @Nullable Object periodUid;
  /** Uid of the wrapped window that is reported as the single window uid. */
  public final @Nullable Object windowId;

  public PlaceholderTimeline(final Timeline timeline, final Object windowId, final Object periodUid)
  {
    super(timeline);
    this.windowId = windowId;
    this.periodUid = periodUid;
  }
  /** Uid reported in place of {@link #periodUid}. */
  public static final Object PLACEHOLDER = new Object();

  @Override
  public int getIndexOfPeriod(Object uid) {
    // PLACEHOLDER maps back to periodUid only when periodUid is non-null. Otherwise PLACEHOLDER
    // itself is looked up in the wrapped timeline.
    return timeline.getIndexOfPeriod(uid == PLACEHOLDER && periodUid != null ? periodUid : uid);
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    timeline.getPeriod(periodIndex, period, setIds);
    // With setIds false the uid is left as the wrapped timeline set it.
    if (Util2.equal(period.uid, periodUid) && setIds)
    {
      period.uid = PLACEHOLDER;
    }
    return period;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    Object uid = timeline.getUidOfPeriod(periodIndex);
    // Keeps this consistent with getPeriod, so an index and its uid round-trip through
    // getIndexOfPeriod.
    return Util2.equal(uid, periodUid) ? PLACEHOLDER : uid;
  }

  @Override
  public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
    timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    if (Util2.equal(window.uid, windowId))
    {
      // Only the window whose uid equals windowId is reported under the single-window uid.
      window.uid = Window.SINGLE_WINDOW_UID;
    }
    return window;
  }
}
