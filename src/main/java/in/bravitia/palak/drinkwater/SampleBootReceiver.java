/*
 * Re-arms drink reminders once the device finishes booting, since AlarmManager alarms do not
 * survive a reboot; other actions are ignored. It schedules an inexact repeating alarm that
 * broadcasts to NotifyService through request code 1 with an action set, then marks itself enabled
 * with DONT_KILL_APP. HomeContentFragment disables this receiver when reminders are turned off, so
 * later reboots no longer re-arm them.
 */
package in.bravitia.palak.drinkwater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.Calendar;
import java.util.Objects;

public class SampleBootReceiver extends BroadcastReceiver {

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent notifyIntent = new Intent(context, NotifyService.class);
            notifyIntent.setAction(Intent.ACTION_MAIN);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            alarmIntent = PendingIntent.getBroadcast(context, 1, notifyIntent, 0);
            Calendar cal = Calendar.getInstance();
            int minuten1 = cal.get(Calendar.MINUTE);
            int hourn1 = cal.get(Calendar.HOUR_OF_DAY);

            cal.setTimeInMillis(System.currentTimeMillis());
            // Setting the hour and minute just read leaves the time unchanged, so the first firing
            // is one interval after now.
            cal.set(Calendar.HOUR_OF_DAY, hourn1);
            cal.set(Calendar.MINUTE, minuten1);

            // Set the alarm to repeat every 15 seconds
            alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis() + (1000 * 15), 1000 * 15, alarmIntent);
            Log.i("RepeatingAlarmFragment", "Alarm set. time" + cal.getTimeInMillis());

            ComponentName receiver = new ComponentName(context, SampleBootReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        }
    }
}
