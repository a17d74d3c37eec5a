/*
 * Robolectric tests of the home tab. They cover the "drunk/target ml" text, the progress bar, the
 * grid of drink tiles, the cup-size sheet, the goal dialog, the reminder alarm and the
 * notification dialog. State is seeded through DatabaseHandler, NotificationPreference and the
 * static cup size. Results are read from the views and from the shadows of AlarmManager and
 * PackageManager. Clicks idle the main looper so their work is done before the asserts.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(context, "DrinkWaterData.db", null, 1);
    private MainActivity activity;

    /**
     * 100 is also the cup added when none has been picked, as withNoCupPickedOneGlassOf100IsAdded
     * shows.
     */
    @Before
    public void freshProcess() {
        // The cup size is static, so it would otherwise carry over from an earlier test.
        HomeContentFragment.litter = 100;
    }

    private void openHome() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String intake() {
        return ((TextView) view(R.id.textView4)).getText().toString();
    }

    private RecyclerView grid() {
        return view(R.id.my_recycler_view);
    }

    /**
     * Opens the sheet, picks a cup and adds it. The picked size stays in the static field, so
     * later plain adds use it too.
     */
    private void pickCupAndAdd(int cupId) {
        click(R.id.fab);
        click(cupId);
        click(R.id.fabaddwater);
    }

    /**
     * Dates use yyyy-MM-dd, the form the waterintake and stats rows are queried by.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Writes one waterintake row directly, with image 0 and a fixed 08:00 time.
     */
    private void logDrink(String date, int litter) {
        ContentValues values = new ContentValues();
        values.put(DrinkWaterData.FeedEntry.COLUMN_LITTER, litter);
        values.put(DrinkWaterData.FeedEntry.COLUMN_IMAGE, 0);
        values.put(DrinkWaterData.FeedEntry.COLUMN_DATETIME, date);
        values.put(DrinkWaterData.FeedEntry.COLUMN_TIME, "08:00");
        db.getWritableDatabase().insert(DrinkWaterData.FeedEntry.TABLE_NAME, null, values);
    }

    private int drinksOn(String date) {
        // Counts the waterintake rows stored for one date.
        return db.getReadableDatabase().rawQuery("SELECT * FROM waterintake WHERE date = ?", new String[]{date}).getCount();
    }

    /** The progress bar posts the goal check from a worker thread; waits for it to reach the main looper. */
    private AlertDialog awaitDialog() throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, idling the looper each time. It gives up after
        // about two seconds and then returns null.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void freshInstallShowsNothingDrunkAgainstDefaultTarget() {
        openHome();
        assertEquals("0/1500 ml", intake());
        // The bar's max is the target, so progress is in ml.
        assertEquals(1500, ((ProgressBar) view(R.id.progressBar)).getMax());
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    public void savedTargetSetsTextAndProgressMax() {
        db.insertConfig(1, 70, null, null, 0);
        openHome();
        // A config holding weight 70 gives 2100 for both the text and the bar's max.
        assertEquals("0/2100 ml", intake());
        assertEquals(2100, ((ProgressBar) view(R.id.progressBar)).getMax());
    }

    @Test
    public void earlierDaysAreNotCountedAndYesterdaysDrinksAreRemoved() {
        logDrink(day(-1), 400);
        logDrink(day(-2), 400);
        openHome();
        assertEquals("0/1500 ml", intake());
        assertEquals(0, grid().getAdapter().getItemCount());
        // Opening home deletes yesterday's drinks but leaves older ones. Neither counts toward
        // today.
        assertEquals(0, drinksOn(day(-1)));
        assertEquals(1, drinksOn(day(-2)));
    }

    @Test
    public void addingDrinksLogsThemAndShowsTiles() {
        openHome();
        click(R.id.fab);
        // The first fab click reveals the sheet of cup sizes.
        assertEquals(View.VISIBLE, view(R.id.fab_sheet).getVisibility());
        click(R.id.fab_sheet_item_300ml);
        click(R.id.fabaddwater);
        assertEquals("300/1500 ml", intake());
        assertEquals(1, grid().getChildCount());
        View tile = grid().getChildAt(0);
        // A 300 ml cup is shown with the coffee icon, and the tile's time is the current HH:mm.
        assertEquals(R.drawable.coffeeicon,
                shadowOf(((ImageButton) tile.findViewById(R.id.ibaddwater)).getDrawable()).getCreatedFromResId());
        assertEquals("300 ml", ((TextView) tile.findViewById(R.id.tvlitter)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime()),
                ((TextView) tile.findViewById(R.id.tvtime)).getText().toString());

        pickCupAndAdd(R.id.fab_sheet_item_500ml);
        assertEquals("800/1500 ml", intake());
        assertEquals(2, grid().getChildCount());
        assertEquals(2, drinksOn(day(0)));
        // The stats total for today is kept as the sum of all adds: 300 + 500 = 800.
        assertEquals(800, db.getTotalIntakeStatsbyDate(day(0)));
    }

    @Test
    public void addingAfterTheDayChangesShowsOnlyTheNewDaysDrink() {
        openHome();
        click(R.id.fabaddwater);
        // Moves every stored drink and total to yesterday, as if the date changed while the screen
        // was open.
        db.getWritableDatabase().execSQL("UPDATE waterintake SET date = ?", new Object[]{day(-1)});
        db.getWritableDatabase().execSQL("UPDATE stats SET date = ?", new Object[]{day(-1)});
        click(R.id.fabaddwater);
        assertEquals("100/1500 ml", intake());
        // The second add counts and lists only the new day's 100 ml. The earlier drink now belongs
        // to a past date.
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void withNoCupPickedOneGlassOf100IsAdded() {
        openHome();
        click(R.id.fabaddwater);
        assertEquals("100/1500 ml", intake());
        // With no cup picked, the tile uses the water-glass image.
        assertEquals(R.drawable.waterglass, shadowOf(((ImageButton) grid().getChildAt(0)
                .findViewById(R.id.ibaddwater)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reachingTheTargetShowsTheGoalDialogUntilGotIt() throws InterruptedException {
        openHome();
        pickCupAndAdd(R.id.fab_sheet_item_500ml);
        click(R.id.fabaddwater);
        // Two 500 ml adds reach 1000 of 1500, so no dialog is shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.fabaddwater);
        assertEquals("1500/1500 ml", intake());
        // The third add reaches the target exactly, and an equal total is enough for the dialog.
        // The dialog appears asynchronously, hence the polling.
        AlertDialog dialog = awaitDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().findViewById(R.id.tvgotit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingHomeSchedulesTheReminderWhileBothFlagsAreOn() {
        openHome();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // With both flags at their defaults, opening home sets an RTC_WAKEUP alarm aimed at
        // NotifyService.
        assertEquals(NotifyService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderRepeatsOverTheSavedWakingHours() {
        db.insertConfig(1, 50, "08:00 15-12-26", "22:00 15-12-26", 0);
        openHome();
        // The repeat interval is the span between the saved wake and sleep times: 22:00 − 08:00 =
        // 14 h = 50,400,000 ms.
        assertEquals(14 * 60 * 60 * 1000, alarms().getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void noReminderIsScheduledWhenEitherFlagIsOff() {
        NotificationPreference preference = new NotificationPreference(context);
        preference.setReminderStatus(false);
        openHome();
        // Preferences persist across openHome calls in one test, so each case sets only the flag
        // it changes.
        assertNull(alarms().getNextScheduledAlarm());

        preference.setReminderStatus(true);
        preference.setNotificationStatus(false);
        openHome();
        assertNull(alarms().getNextScheduledAlarm());
    }

    private Boolean saved(String key) {
        // Reads a flag from the preference map by key, "Notification" or "Reminder".
        return new NotificationPreference(context).getNotificationReminderStatus().get(key);
    }

    private AlertDialog openNotificationDialog() {
        click(R.id.fabNotification);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void notificationOnlyChoiceIsSavedAndCancelsTheReminder() {
        openHome();
        AlertDialog dialog = openNotificationDialog();
        // The reminder alarm is cancelled only when OK is clicked, and both choices are saved at
        // that point.
        dialog.getWindow().findViewById(R.id.ibnoreminder).performClick();
        dialog.getWindow().findViewById(R.id.tvok).performClick();
        assertEquals(Boolean.TRUE, saved("Notification"));
        assertEquals(Boolean.FALSE, saved("Reminder"));
        assertNull(alarms().getNextScheduledAlarm());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void turningEverythingOffCancelsTheReminderAndDisablesTheBootReceiver() {
        openHome();
        AlertDialog dialog = openNotificationDialog();
        dialog.getWindow().findViewById(R.id.ibturnoff).performClick();
        // Turn-off acts at once, before OK: it cancels the alarm and disables SampleBootReceiver.
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, SampleBootReceiver.class)));
        dialog.getWindow().findViewById(R.id.tvok).performClick();
        assertEquals(Boolean.FALSE, saved("Notification"));
        assertEquals(Boolean.FALSE, saved("Reminder"));
    }

    @Test
    public void turningOffAlsoCancelsTheReminderThatAnEarlierScreenScheduled() {
        openHome();
        new NotificationPreference(context).setReminderStatus(false);
        openHome();
        // The first open scheduled the alarm; the second, with reminders off, did not. Turn-off
        // still cancels the alarm that only the earlier screen set.
        openNotificationDialog().getWindow().findViewById(R.id.ibturnoff).performClick();
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, SampleBootReceiver.class)));
    }

    @Test
    public void cancelClosesTheDialogWithoutSaving() {
        openHome();
        AlertDialog dialog = openNotificationDialog();
        dialog.getWindow().findViewById(R.id.ibnoreminder).performClick();
        dialog.getWindow().findViewById(R.id.tvcancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.TRUE, saved("Reminder"));
        // Cancel discards the pending choice: Reminder stays true and the one scheduled alarm
        // remains.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void tappingTheIntakeOpensTheDailyTarget() {
        openHome();
        assertNull("no ad is shown, so nothing else starts", shadowOf(activity).getNextStartedActivity());
        click(R.id.textView4);
        // Tapping the intake text is a shortcut to the target screen.
        assertEquals(DailyDrinkTarget.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
