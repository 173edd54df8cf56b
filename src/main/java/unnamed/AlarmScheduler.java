/*
 * Schedules and cancels exact AlarmManager alarms tied to a work id string, keeping each id's
 * alarm request code in the work database. scheduleAlarm reuses a stored code after cancelling the
 * old alarm. Otherwise it takes a new code from a counter in the database and records it before
 * setting the alarm. cancelAlarm rebuilds the same PendingIntent from the code and id, so it
 * matches the one that was set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

public abstract class AlarmScheduler {
    public static final int ZERO;

    public static void cancelAlarm(Context context, int i, String str) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = AlarmIntentFactory.createIntent(context, str);
        // 603979776 is FLAG_NO_CREATE plus FLAG_IMMUTABLE, so no PendingIntent is created when
        // none exists, and a null result skips the cancel.
        PendingIntent service = PendingIntent.getService(context, i, intent, 603979776);
        if (service != null && alarmManager != null) {
            WorkLogger.get().debug();
            alarmManager.cancel(service);
        }
    }

    public static void scheduleAlarm(Context context, WorkManagerRuntime workRuntime, String str, long j) {
        PendingIntent service;
        WorkDatabase workDatabase = workRuntime.workDatabase;
        AttributeHolder attributeHolder = workDatabase.k();
        AlarmIdInfo info = attributeHolder.findAlarmId(str);
        if (info != null) {
            cancelAlarm(context, info.alarmId, str);
            int i2 = info.alarmId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            Intent intent = AlarmIntentFactory.createIntent(context, str);
            // 201326592 is FLAG_UPDATE_CURRENT plus FLAG_IMMUTABLE. Alarm type 0 is RTC_WAKEUP, so
            // j is a wall-clock time in milliseconds.
            service = PendingIntent.getService(context, i2, intent, 201326592);
            if (alarmManager != null) {
                alarmManager.setExact(0, j, service);
                return;
            }
            return;
        }
        int index;
        // The class lock makes the read, increment and write of the counter atomic within this
        // process, so two callers cannot get the same code. g() runs in the finally even when the
        // write fails.
        synchronized (AlarmIdLock.class) {
            workDatabase.c();
            try {
                Long p = workDatabase.h().getLongValue("next_alarm_manager_id");
                int i3 = 0;
                if (p != null) {
                    i3 = p.intValue();
                }
                int i = 0;
                // The counter wraps: a stored Integer.MAX_VALUE is followed by 0, and a missing
                // value starts at 0. Example: a stored 5 gives this alarm code 5 and stores 6.
                if (i3 != Integer.MAX_VALUE) {
                    i = 1 + i3;
                }
                workDatabase.h().insertEntry(new PreferenceEntry("next_alarm_manager_id", (long) i));
                workDatabase.j();
                index = i3;
            } finally {
                workDatabase.g();
            }
        }
        attributeHolder.insertAlarmId(new AlarmIdInfo(str, index));
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService("alarm");
        Intent intent2 = AlarmIntentFactory.createIntent(context, str);
        service = PendingIntent.getService(context, index, intent2, 201326592);
        if (alarmManager2 != null) {
            alarmManager2.setExact(0, j, service);
        }
    }

    static {
        ZERO = 0;
        WorkLogger.createTag("Alarms");
    }
}
