/*
 * Robolectric tests of the chart tab. Each test writes per-day totals straight into the stats
 * table, relative to today. It then opens MainActivity on tab 1 and reads the range label, the
 * first line's points and the week and month pie percentages. Expected numbers assume the default
 * target of 1500 ml. Every interaction idles the main looper, so the fragment has redrawn before
 * the asserts run.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import az.plainpie.PieView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartContentFragmentTest {
    private MainActivity activity;

    /**
     * Today moved by offset days; the current time of day is kept.
     */
    private static Calendar day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return calendar;
    }

    /**
     * Builds the range text the fragment is expected to show: both ends in dd-MMM-yy, in the
     * default locale, joined by " - ".
     */
    private static String label(int from, int to) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
        return df.format(day(from).getTime()) + " - " + df.format(day(to).getTime());
    }

    /**
     * Inserts one stats row through a new DatabaseHandler on the app's database file, with the
     * date in yyyy-MM-dd.
     */
    private static void stats(int offset, int total) {
        ContentValues values = new ContentValues();
        values.put(DrinkWaterData.Stats.COLUMN_Date, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day(offset).getTime()));
        values.put(DrinkWaterData.Stats.COLUMN_TotalIntake, total);
        new DatabaseHandler(RuntimeEnvironment.getApplication(), "DrinkWaterData.db", null, 1)
                .getWritableDatabase().insert(DrinkWaterData.Stats.TABLE_NAME_stats, null, values);
    }

    private void openChart() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling runs the pending tab switch and fragment setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownRange() {
        return ((TextView) activity.findViewById(R.id.tvmonthweek)).getText().toString();
    }

    private LineChartData chart() {
        return ((LineChartView) activity.findViewById(R.id.chart)).getLineChartData();
    }

    private List<PointValue> points() {
        // Only the first line of the chart is checked.
        return chart().getLines().get(0).getValues();
    }

    private float pie(int id) {
        return ((PieView) activity.findViewById(id)).getPercentage();
    }

    @Test
    public void weekViewShowsTheLastSevenDaysAgainstTheTarget() {
        stats(0, 750);
        stats(-6, 1500);
        stats(-7, 3000);
        openChart();
        // The label spans -7 to 0, but only 7 points are drawn: point 0 is six days ago and point
        // 6 is today, so the 3000 ml row from seven days ago is not plotted.
        assertEquals(label(-7, 0), shownRange());
        assertEquals(7, points().size());
        // Each point is a percent of the target: 1500/1500 gives 100, a day with no row gives 0,
        // and 750/1500 gives 50.
        assertEquals(100f, points().get(0).getY(), 0);
        assertEquals(0f, points().get(1).getY(), 0);
        assertEquals(50f, points().get(6).getY(), 0);
        List<AxisValue> labels = chart().getAxisXBottom().getValues();
        assertEquals(7, labels.size());
        // The last axis label is today's short weekday name in English.
        assertEquals(new SimpleDateFormat("E", Locale.ENGLISH).format(day(0).getTime()),
                new String(labels.get(6).getLabelAsChars()));
        // The expected value uses integer division: (750 + 1500) * 100 / 10500 = 21. The pie must
        // therefore hold a whole, truncated percent, and the row from seven days ago must be left
        // out.
        assertEquals(2250 * 100 / (1500 * 7), pie(R.id.pieView), 0);
    }

    @Test
    public void monthToggleShowsThirtyDaysWithOneToggleChecked() {
        stats(-29, 1500);
        stats(0, 750);
        openChart();
        click(R.id.tbmonthweek);
        ToggleButton week = activity.findViewById(R.id.tbweekmonth);
        ToggleButton month = activity.findViewById(R.id.tbmonthweek);
        assertTrue(month.isChecked());
        // The two toggles are exclusive: checking month unchecks week.
        assertFalse(week.isChecked());
        assertEquals(label(-30, 0), shownRange());
        assertEquals(30, points().size());
        assertEquals(100f, points().get(0).getY(), 0);
        // The month pie is (1500 + 750) * 100 / 45000 = 5. The week pie still counts only today:
        // 75000 / 10500 = 7 after truncation.
        assertEquals(2250 * 100 / (1500 * 30), pie(R.id.pieViewmonhly), 0);
        assertEquals(750 * 100 / (1500 * 7), pie(R.id.pieView), 0);
        List<AxisValue> labels = chart().getAxisXBottom().getValues();
        assertEquals(8, labels.size());
        // 30 points get 8 labels, one every fourth point (0, 4, ..., 28). Label 1 is the day of
        // the month of point 4, which is 29 − 4 = 25 days ago.
        assertEquals(String.valueOf(day(-29 + 4).get(Calendar.DAY_OF_MONTH)), new String(labels.get(1).getLabelAsChars()));

        click(R.id.tbweekmonth);
        assertTrue(week.isChecked());
        assertFalse(month.isChecked());
        assertEquals(7, points().size());
    }

    @Test
    public void backAndNextStepThroughWeeks() {
        stats(-13, 1050);
        openChart();
        View next = activity.findViewById(R.id.ivnext);

        click(R.id.ivback);
        // One back step moves the whole window a week earlier. There, 1050/1500 plots as 70 and
        // the week pie is 105000 / 10500 = 10.
        assertEquals(label(-14, -7), shownRange());
        assertEquals(70f, points().get(0).getY(), 0);
        assertEquals(1050 * 100 / (1500 * 7), pie(R.id.pieView), 0);
        assertEquals(View.VISIBLE, next.getVisibility());

        click(R.id.ivnext);
        assertEquals(label(-7, 0), shownRange());
        // The current week holds no rows, so its pie is 0.
        assertEquals(0f, pie(R.id.pieView), 0);

        click(R.id.ivback);
        assertEquals(label(-14, -7), shownRange());
        assertEquals(70f, points().get(0).getY(), 0);

        click(R.id.ivnext);
        click(R.id.ivnext);
        assertEquals(label(-7, 0), shownRange());
        // A second next click at the current week changes nothing, and the next arrow is hidden
        // there.
        assertEquals(View.INVISIBLE, next.getVisibility());

        click(R.id.tbmonthweek);
        click(R.id.ivback);
        // In month view a back step moves 30 days, from the current -30..0 window to -60..-30.
        assertEquals(label(-60, -30), shownRange());
    }

    @Test
    public void dateTotalsListEachStoredDateInDateOrder() {
        stats(0, 750);
        stats(-1, 500);
        String[][] totals = new DatabaseHandler(RuntimeEnvironment.getApplication(), "DrinkWaterData.db", null, 1).getDateTotalStats();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Rows come back as {total, date} strings in ascending date order, even though the newer
        // date was inserted first.
        assertArrayEquals(new String[]{"500", sdf.format(day(-1).getTime())}, totals[0]);
        assertArrayEquals(new String[]{"750", sdf.format(day(0).getTime())}, totals[1]);
    }
}
