/*
 * Receives the reminder alarm broadcast and posts a notification with a fixed title and text, the
 * hmark icon and the default notification sound. It always uses notification id 0, so a new
 * reminder replaces one still showing rather than adding another. It keeps no state, and each
 * broadcast builds everything afresh.
 */
package in.bravitia.palak.drinkwater;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class NotifyService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.hmark)
                        .setContentTitle("Reminder - Drink Water")
                        .setContentText("\n Time to Drink Water " )
                        .setSound(uri);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }
}
