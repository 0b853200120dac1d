package rsba.erv.bible.study.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
        // Chooses the screen by the "type" extra: "daily" opens StartDailyActivity, any other
        // value opens StartPlanActivity. A missing "type" extra makes compareTo throw here.
        Intent activityIntent = intent.getStringExtra("type").compareTo("daily") == 0 ? new Intent(context, StartDailyActivity.class) : new Intent(context, StartPlanActivity.class);
        activityIntent.addFlags(603979776);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sinodal_channel").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(text).setAutoCancel(true);
        // Request code 0 and notify id 0 are fixed, so each alarm replaces the previous
        // notification rather than stacking a new one.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService("notification")).notify(0, builder.build());
    }
}
