/*
 * Robolectric tests of the broadcast receivers. NotifyService turns a broadcast into the
 * drink-water notification. SampleBootReceiver sets the repeating reminder alarm when the device
 * boots. Each broadcast goes through the application context and then idles the main looper, so
 * the receiver has run before the asserts.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderBroadcastPostsOneDrinkWaterNotification() {
        broadcast(new Intent(context, NotifyService.class));
        broadcast(new Intent(context, NotifyService.class));
        // Two broadcasts leave one notification, so the second replaces the first instead of
        // adding another.
        assertEquals(1, notifications().size());
        Notification notification = notifications().getNotification(0);
        assertEquals("Reminder - Drink Water", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.hmark, notification.getSmallIcon().getResId());
        // The notification uses the hmark small icon and the system's default notification sound.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
    }

    @Test
    public void homeAlarmReachesTheNotification() throws PendingIntent.CanceledException {
        Robolectric.setupActivity(MainActivity.class);
        // Firing the alarm that opening home scheduled runs the whole chain, from screen to alarm
        // to receiver to notification.
        alarms().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reminder - Drink Water", shadowOf(notifications().getNotification(0)).getContentTitle().toString());
    }

    @Test
    public void bootSchedulesTheReminderEvery15Seconds() {
        // Taken before the broadcast, so the trigger can be checked against a window from now to
        // one minute later.
        long now = System.currentTimeMillis();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() <= now + 60000);
        // After boot the reminder repeats every 15000 ms. This differs from the interval home
        // derives from the wake and sleep times.
        assertEquals(15000, alarm.getIntervalMs());
        assertEquals(NotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The receiver is left enabled after it schedules the alarm.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, SampleBootReceiver.class)));
    }

    @Test
    public void bootReceiverIgnoresOtherActions() {
        broadcast(new Intent("android.intent.action.TIME_SET").setClass(context, SampleBootReceiver.class));
        broadcast(new Intent(context, SampleBootReceiver.class));
        // Other actions, and an intent with no action, schedule nothing even when sent straight to
        // the receiver; only ACTION_BOOT_COMPLETED does.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
