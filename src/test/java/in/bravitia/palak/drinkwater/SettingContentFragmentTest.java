/*
 * Robolectric tests of the settings tab. Its two switches save separate flags through
 * NotificationPreference, which are read back on the next open. The goal rows start
 * DailyDrinkTarget, and the feedback and share rows start a chooser around a plain-text send
 * intent. Opening the tab selects position 2 and idles the looper so the fragment exists before
 * its views are read.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingContentFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private void openSettings() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Switch drinkReminder() {
        return activity.findViewById(R.id.sdrinkreminder);
    }

    private Switch notification() {
        return activity.findViewById(R.id.sNotification);
    }

    private Boolean saved(String key) {
        return new NotificationPreference(context).getNotificationReminderStatus().get(key);
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // Returns the next started intent recorded for the activity, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the row, and returns the plain-text ACTION_SEND intent of the chooser it starts. */
    private Intent clickAndGetSentText(int id) {
        Intent chooser = clickAndGetStarted(id);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent sits inside the chooser's EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        return sent;
    }

    @Test
    public void eachSwitchSavesItsOwnFlag() {
        openSettings();
        assertTrue(drinkReminder().isChecked());
        // Both switches start on when nothing has been saved.
        assertTrue(notification().isChecked());

        drinkReminder().performClick();
        assertEquals(Boolean.FALSE, saved("Reminder"));
        // The reminder switch changes only the Reminder flag.
        assertEquals(Boolean.TRUE, saved("Notification"));

        openSettings();
        // Reopening reads the saved flags back into the switches.
        assertFalse(drinkReminder().isChecked());
        assertTrue(notification().isChecked());

        notification().performClick();
        assertEquals(Boolean.FALSE, saved("Notification"));
        assertEquals(Boolean.FALSE, saved("Reminder"));
    }

    @Test
    public void goalRowsOpenTheDailyTarget() {
        openSettings();
        assertEquals(DailyDrinkTarget.class.getName(), clickAndGetStarted(R.id.tvresetgoal).getComponent().getClassName());
        // Both goal rows open the same target screen.
        assertEquals(DailyDrinkTarget.class.getName(), clickAndGetStarted(R.id.tvWaterml).getComponent().getClassName());
    }

    @Test
    public void feedbackOffersAMailToTheDeveloper() {
        openSettings();
        Intent mail = clickAndGetSentText(R.id.tvfeedback);
        assertArrayEquals(new String[]{context.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(context.getString(R.string.subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject string is used as both the subject and the body.
        assertEquals(context.getString(R.string.subject), mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("contact developer through mail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheShareText() {
        openSettings();
        assertEquals(context.getString(R.string.share),
                clickAndGetSentText(R.id.tvSharewithfriends).getStringExtra(Intent.EXTRA_TEXT));
    }
}
