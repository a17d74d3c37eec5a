/*
 * Shows a water-intake chart for a 7- or 30-day range, with one pie for the weekly share of target
 * and one for the monthly share. Two toggles act as a mutually exclusive switch that sets totalDay
 * and rebuilds the view through monthWeekChange. That method reads the daily target from the
 * database and places a shared Calendar one day before the range. It calls graphDesign, which
 * plots one point per day and computes the pie percentage, and installs back/next handlers that
 * move the calendar by whole ranges. The handlers use lastStep to know where the calendar sits.
 */
package in.bravitia.palak.drinkwater;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class ChartContentFragment extends Fragment {

    PieView pieView, pieViewmonthly;
    LineChartView chart;
    private static final String DATABASE_NAME = "DrinkWaterData.db";
    private static final int DATABASE_VERSION=1;
    private boolean pointsHaveDifferentColor;
    ToggleButton tbweekmonth,tbmonthweek;
    String nextformattedDate, todaysdate, formattedDate;
    SimpleDateFormat df;
    TextView weekmonth;
    ImageView previous, next;
    DatabaseHandler db;
    /**
     * totalDay is 7 or 30, set by the toggles before each monthWeekChange call; graphDesign and
     * resetViewport both read it.
     */
    int weekday = 0,totalDay=0;
    int totalintakePercweekly=0,totalintakePercmonthly=0;
    /**
     * monthWeekChange resets this to 0 whenever the range is rebuilt, because a new calendar
     * starts at the day before the current range.
     */
    int lastStep=0;
    SimpleDateFormat sdf_Day = new SimpleDateFormat("E", Locale.ENGLISH);
    SimpleDateFormat sdf_d = new SimpleDateFormat("d", Locale.ENGLISH);
    // Chart settings
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 12;

    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    private boolean hasGradientToTransparent = false;
    public ChartContentFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


       final View chartcontent= inflater.inflate(R.layout.item_chart,container,false);

        weekmonth= chartcontent.findViewById(R.id.tvmonthweek);
        previous=chartcontent.findViewById(R.id.ivback);
        next=chartcontent.findViewById(R.id.ivnext);

        pieView = chartcontent.findViewById(R.id.pieView);
        pieViewmonthly = chartcontent.findViewById(R.id.pieViewmonhly);

        tbweekmonth=chartcontent.findViewById(R.id.tbweekmonth);
        tbmonthweek=chartcontent.findViewById(R.id.tbmonthweek);

        // setChecked on the other toggle notifies its listener only when its state really changes,
        // so the nested listener sets the same totalDay and the chain stops there.
        tbweekmonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    totalDay=7;
                    tbmonthweek.setChecked(false);
                    monthWeekChange(chartcontent);
                }
                else {
                    totalDay=30;
                    tbmonthweek.setChecked(true);
                    monthWeekChange(chartcontent);
                }
            }
        });
        tbmonthweek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    totalDay=30;
                    tbweekmonth.setChecked(false);
                    monthWeekChange(chartcontent);
                }
                else {
                    totalDay=7;
                    tbweekmonth.setChecked(true);
                    monthWeekChange(chartcontent);
                }
            }
        });
        // The starting range comes from the layout's checked state; the listeners are already
        // attached, so the setChecked call here may also run the other toggle's listener.
        if(tbweekmonth.isChecked()) {
            totalDay=7;
            tbmonthweek.setChecked(false);
            monthWeekChange(chartcontent);
        }
        else {
            totalDay=30;
            tbmonthweek.setChecked(true);
            monthWeekChange(chartcontent);
        }
        return chartcontent;


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void monthWeekChange(final View chartcontent) {

        // graphDesign queries through this field, so it must be assigned before the first
        // graphDesign call below.
        db = new DatabaseHandler(getContext(),DATABASE_NAME,null,DATABASE_VERSION);

        // Daily intake target, used as the divisor for every percentage in graphDesign.
        final int totalConfig=db.getTotalConfig();
        // This Calendar is captured and moved by both click handlers; between clicks it points
        // either one day before the shown range or at its last day, as lastStep records.
        final Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        // Labels and the today check both use this format, so comparing two formatted strings
        // compares calendar days.
        df = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
        formattedDate = df.format(calendar.getTime());
        weekday = calendar.get(Calendar.DAY_OF_WEEK);
        todaysdate = formattedDate;
        // graphDesign plots calendar+1 through calendar+totalDay, so stepping back totalDay days
        // makes the first range end today; for a week that is today-6 to today.
        calendar.add(Calendar.DATE, -totalDay);
        lastStep = 0;
        nextformattedDate = df.format(calendar.getTime());
        weekmonth.setText(nextformattedDate+ " - "+formattedDate);
        try {
            graphDesign(totalConfig, calendar, totalDay, chartcontent);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // setOnClickListener replaces the handler from any earlier monthWeekChange call, so only
        // the current calendar and range length are used.
        previous.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                next.setVisibility(View.VISIBLE);
                // After a forward step the calendar sits at the last shown day, so it first moves
                // to the day before the shown range.
                if (lastStep == 1) {
                    calendar.add(Calendar.DATE, -totalDay);
                }
                // The end label is taken before the move, so after one back step from the first
                // week it reads today-7.
                formattedDate = df.format(calendar.getTime());

                 // Continuing the example, the calendar reaches today-14 and graphDesign plots
                 // today-13 to today-7.
                 calendar.add(Calendar.DATE, -totalDay);
                weekday = calendar.get(Calendar.DAY_OF_WEEK);
                nextformattedDate = df.format(calendar.getTime());
                Log.v("PREVIOUS DATE : ", nextformattedDate);
                weekmonth.setText(nextformattedDate + " - " + formattedDate);
                // lastStep is 2 after a back step (calendar at the day before the range), 1 after
                // a forward step (calendar at the last shown day). Its starting value of 0 behaves
                // like 2.
                lastStep=2;
                try {
                    Log.v("total DATE : ", " " + totalDay);
                    graphDesign(totalConfig, calendar, totalDay, chartcontent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Clicks set the pies directly, without the animation pieChart starts.
                pieView.setPercentage(totalintakePercweekly);
                pieViewmonthly.setPercentage(totalintakePercmonthly);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // When the shown range already ends today there is nothing later to show, so the
                // button is hidden and the calendar is left as is.
                if(todaysdate.equals(formattedDate)) {
                    next.setVisibility(View.INVISIBLE);
                }

                else {
                    if(lastStep==1)
                    {
                        // After a forward step the calendar is already at the last shown day,
                        // which is the day before the next range.
                        nextformattedDate = df.format(calendar.getTime());
                        try {
                            graphDesign(totalConfig, calendar, totalDay,chartcontent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.add(Calendar.DATE, totalDay);
                        formattedDate = df.format(calendar.getTime());

                        Log.v("NEXT DATE : ", formattedDate);
                        weekmonth.setText(nextformattedDate + " - " + formattedDate);
                    }

                    else {

                        // After a back step, moving one range puts the calendar at the last shown
                        // day; for example, at today-14 it moves to today-7 and today-6 to today
                        // is plotted.
                        calendar.add(Calendar.DATE, totalDay);
                        nextformattedDate = df.format(calendar.getTime());
                        try {
                            graphDesign(totalConfig, calendar, totalDay,chartcontent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The calendar ends at the last plotted day, which is the state lastStep 1
                        // describes.
                        calendar.add(Calendar.DATE, totalDay);
                        formattedDate = df.format(calendar.getTime());

                        Log.v("NEXT DATE : ", formattedDate);
                        weekmonth.setText(nextformattedDate + " - " + formattedDate);
                    }
                    lastStep= 1;
                    pieView.setPercentage(totalintakePercweekly);
                    pieViewmonthly.setPercentage(totalintakePercmonthly);
                }
            }

        });

        // Only the pie for the current range length was just recomputed; the other shows whatever
        // its field holds, 0 before any range of that length has been built.
        pieChart(totalintakePercweekly,totalintakePercmonthly);
    }

    /**
     * Colours and pads both pies, then starts a 5-second angle animation on each before setting
     * its percentage; it runs only when the range length is rebuilt.
     */
    private void pieChart(int perweekly, int permonthly) {
        //pieView Weekly
        pieView.setPercentageBackgroundColor(getResources().getColor(R.color.customColor2));
        pieView.setPieInnerPadding(10);

        PieAngleAnimation animationweekly = new PieAngleAnimation(pieView);
        animationweekly.setDuration(5000); //This is the duration of the animation in millis
        pieView.startAnimation(animationweekly);
        pieView.setPercentage(perweekly);
        //PieView Monthly
        pieViewmonthly.setPercentageBackgroundColor(getResources().getColor(R.color.customColor2));
        pieViewmonthly.setPieInnerPadding(10);

        PieAngleAnimation animationmonthly = new PieAngleAnimation(pieViewmonthly);
        animationmonthly.setDuration(5000); //This is the duration of the animation in millis
        pieViewmonthly.startAnimation(animationmonthly);
        pieViewmonthly.setPercentage(permonthly);
    }

    /**
     * Restores the chart setting fields to their defaults. graphDesign reads isCubic and hasPoints
     * before calling this, so each build uses these values.
     */
    private void reset() {
        numberOfLines = 1;

        hasAxes = true;
        hasAxesNames = true;
        hasLines = true;
        hasPoints = true;
        shape = ValueShape.CIRCLE;
        isFilled = false;
        hasLabels = false;
        isCubic = false;
        hasLabelForSelected = false;
        pointsHaveDifferentColor = false;

        chart.setValueSelectionEnabled(hasLabelForSelected);
        resetViewport();
    }

    /**
     * Automatic viewport calculation is turned off in graphDesign, so the window must be fixed
     * explicitly; chart is only assigned in graphDesign, which must run first.
     */
    private void resetViewport() {
        // Reset viewport height range to (0,100)
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        v.left = 0;
        // Points sit at x = 0 to totalDay-1, so a right edge of totalDay leaves one empty unit
        // after the last day.
        v.right = totalDay;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }
@RequiresApi(api = Build.VERSION_CODES.O)
private void graphDesign(int totalConfig, Calendar calendar, int totalDay, View chartcontent)
            throws ParseException {

        // Eight slots suffice: the weekly view uses indexes 0-6, and the monthly view labels i =
        // 0, 4, ..., 28, which is eight labels.
        String[] daysOfWeek= new String[8];
        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        Calendar calendarsave;
        int labelsingle=0;
        int total=0;
        for (int i = 0; i < totalDay; i++) {

            // A copy is moved for each day, so the shared calendar the click handlers depend on is
            // not shifted by plotting.
            calendarsave= Calendar.getInstance();
            calendarsave.setTime(calendar.getTime());
            // The database lookup receives each day as yyyy-MM-dd text.
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            calendarsave.add(Calendar.DATE,i+1);
            String date = sdf.format(calendarsave.getTime());

            int totalintake=db.getTotalIntakeStatsbyDate(date);
        total+= totalintake;
            // Integer division truncates before ceil, so 1999 against a target of 2000 plots 99; a
            // target of 0 throws ArithmeticException.
            float yaxis=(int)Math.ceil(totalintake*100/totalConfig);

            values.add(new PointValue(i,yaxis));
            AxisValue ax = new AxisValue(i);


            // A week gets an English short day name under every point, while a month gets only a
            // day-of-month number.
            if(totalDay <= 7){

                        daysOfWeek[i]= sdf_Day.format(calendarsave.getTime());
                Log.v("Day", date+" : "+daysOfWeek[i]);
        ax.setLabel(daysOfWeek[i]);
        axisValues.add(ax);
        }
        else {
                        // Label only every fourth day on the monthly view
                        if (i % 4 == 0)
                        {
                            daysOfWeek[labelsingle]= sdf_d.format(calendarsave.getTime());
                        ax.setLabel(daysOfWeek[labelsingle]);
                        axisValues.add(ax);
                            Log.v("totalIntake", labelsingle+ " on  "+ daysOfWeek[labelsingle]);

                        labelsingle++;
                    }
                }

                calendarsave.clear();

            }

        // The range total sets only the pie of its own length, against 7 or 30 days of target;
        // the other pie keeps the value from the last range of its length.
        if (totalDay <= 7) totalintakePercweekly = ((total * 100) / (totalConfig*7));
        else totalintakePercmonthly = ((total * 100) / (totalConfig*30));

            // The chart view is looked up on each build, and reset and resetViewport use this
            // field afterwards.
            chart = chartcontent.findViewById(R.id.chart);

        Line line = new Line(values).setColor(Color.GREEN);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data = new LineChartData();
            data.setBaseValue(0);
            data.setLines(lines);
        line.setPointRadius(5);
        line.setCubic(isCubic);
        line.setHasLines(true);
        line.setHasPoints(hasPoints);
        lines.add(line);
            if(hasAxes){
                Axis axisX = new Axis(axisValues);
                Axis axisY = new Axis().setHasLines(true);
                if(hasAxesNames){
                    axisX.setName("Days");
                    axisY.setName("%");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        }else{
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // With automatic calculation off, the fixed 0-100 window from resetViewport decides what
        // is visible, so values above 100 percent fall outside it.
        chart.setViewportCalculationEnabled(false);

        chart.setScrollEnabled(false);

        chart.resetViewports();


            chart.setLineChartData(data);
        // This runs after the data is set, so the viewport it fixes applies to the new lines.
        reset();



    }
}
