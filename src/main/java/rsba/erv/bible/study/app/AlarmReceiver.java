/*
 * Posts daily reminder notifications: schedule registers, or cancels, a repeating wake-up alarm
 * per request code that broadcasts back to this receiver, and onReceive turns that broadcast's
 * extras into a notification whose tap opens either the daily screen or the plan screen.
 */
package rsba.erv.bible.study.app;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
        // Any type other than "daily" opens the plan screen; the type extra must be present, since
        // compareTo is called on it directly.
        Intent activityIntent = intent.getStringExtra("type").compareTo("daily") == 0 ? new Intent(context, StartDailyActivity.class) : new Intent(context, StartPlanActivity.class);
        // Together these flags bring an existing instance of the target activity forward and close
        // anything above it, rather than stacking a new copy.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Auto-cancel removes the notification when it is tapped; on Android 8 and later a channel
        // with this id must exist for it to show.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sinodal_channel").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(text).setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }

    /**
     * Sets the reminder with this request code to hour:minute, or cancels it when hour is
     * -1. The alarm reaches this receiver with the extras type ("daily" or "plan"), title and
     * text; a cancel matches by the request code alone.
     */
    static void schedule(Context context, int requestCode, String type, String title, String text, int hour, int minute) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        // FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent with this
        // request code, so rescheduling also updates the title and text.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (hour == -1) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Today's date with the chosen time: at 09:00, hour 7 and minute 30 give 07:30 today,
        // which the check below moves to tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // A time already past today rings first tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1);
        // After the first trigger it repeats every day; the system may batch the delivery, so it
        // can arrive somewhat late.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
