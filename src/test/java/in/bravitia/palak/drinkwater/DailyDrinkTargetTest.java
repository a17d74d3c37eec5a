/*
 * Robolectric tests of the DailyDrinkTarget form. The target label is recomputed as weight,
 * adjustment and gender change. Save checks the weight, writes or updates the single config row
 * and starts MainActivity. The expected numbers fit 30 ml per kg for spinner position 0 and 25 ml
 * per kg for position 1, plus the adjustment.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyDrinkTargetTest {
    /**
     * Opens the app's own database file, so asserts read what the screen saved.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication(), "DrinkWaterData.db", null, 1);
    private DailyDrinkTarget activity;

    private void open() {
        activity = Robolectric.setupActivity(DailyDrinkTarget.class);
    }

    private String target() {
        return ((TextView) activity.findViewById(R.id.tvdailydrinktarget1)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void chooseGender(int position) {
        ((Spinner) activity.findViewById(R.id.sgender)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        activity.findViewById(R.id.bsave).performClick();
    }

    @Test
    public void opensWithTheStoredTarget() {
        open();
        // A fresh form shows weight 50, which gives 50 * 30 = 1500. The label is trimmed here
        // because the form puts a space before the number.
        assertEquals("1500", target().trim());
        assertEquals("50", ((EditText) activity.findViewById(R.id.etweight)).getText().toString());
    }

    @Test
    public void targetFollowsWeightAdjustmentAndGender() {
        open();
        type(R.id.etweight, "70");
        type(R.id.etadjustment, "200");
        // 70 * 30 + 200 = 2300.
        assertEquals(" 2300", target());
        chooseGender(1);
        // Position 1 gives 70 * 25 + 200 = 1950.
        assertEquals(" 1950", target());
        type(R.id.etweight, "");
        // Clearing the weight does not change the label by itself. The value shown stays until
        // another field changes, as the next test relies on.
        assertEquals(" 1950", target());
    }

    @Test
    public void anEmptyFieldCountsAsZeroAndSaveAsksForTheWeight() {
        open();
        type(R.id.etadjustment, "");
        type(R.id.etweight, "70");
        // An empty adjustment counts as 0: 70 * 30 = 2100.
        assertEquals(" 2100", target());
        type(R.id.etweight, "");
        type(R.id.etadjustment, "200");
        // Changing the adjustment recomputes with the empty weight taken as 0, so only the 200
        // remains.
        assertEquals(" 200", target());
        chooseGender(1);
        // With a weight of 0, the gender rate makes no difference.
        assertEquals(" 200", target());
        save();
        assertEquals("Enter your weight", ShadowToast.getTextOfLatestToast());
        // A missing weight keeps the screen open after the toast.
        assertFalse(activity.isFinishing());
    }

    private void pickTime(int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must use the 24-hour view.
        assertTrue(((ShadowTimePickerDialog) shadowOf(dialog)).getIs24HourView());
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pickedTimesAreShownAndSaved() {
        open();
        pickTime(R.id.etwakeuptime, 7, 5);
        pickTime(R.id.etsleeptime, 22, 30);
        assertEquals("07:05", ((EditText) activity.findViewById(R.id.etwakeuptime)).getText().toString());
        assertEquals("22:30", ((EditText) activity.findViewById(R.id.etsleeptime)).getText().toString());
        save();
        String today = new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(new Date());
        // Saved times are "HH:mm" followed by a space and the save date in dd-MM-yy.
        assertEquals("07:05 " + today, db.getTimeConfig()[0]);
        assertEquals("22:30 " + today, db.getTimeConfig()[1]);
    }

    @Test
    public void firstSaveInsertsLaterSavesUpdateThenHomeUsesTheTarget() {
        open();
        type(R.id.etweight, "60");
        save();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The first save inserts the row, starts MainActivity and finishes: 60 * 30 = 1800.
        assertEquals(1800, db.getTotalConfig());

        open();
        type(R.id.etweight, "60");
        type(R.id.etadjustment, "300");
        save();
        assertEquals("Data Update", ShadowToast.getTextOfLatestToast());
        // The second save updates instead of inserting, so config still holds one row.
        assertEquals(1, db.getReadableDatabase().rawQuery("SELECT * FROM config", null).getCount());
        assertEquals(2100, db.getTotalConfig());

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Home reads the updated 60 * 30 + 300 = 2100 as its target.
        assertEquals("0/2100 ml", ((TextView) home.findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void savedFemaleTargetIsReadBackWithTheFemaleRate() {
        open();
        chooseGender(1);
        type(R.id.etweight, "70");
        assertEquals(" 1750", target());
        save();
        // Reading the target back gives 70 * 25 = 1750, so the stored config keeps the gender's
        // rate.
        assertEquals(1750, db.getTotalConfig());
    }
}
