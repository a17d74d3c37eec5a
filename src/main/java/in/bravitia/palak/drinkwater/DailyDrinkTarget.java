/*
 * Lets the user set gender, weight, an adjustment and wake and sleep times, shows a live daily
 * water target, and saves the settings through DatabaseHandler. The weight and adjustment
 * watchers, the gender spinner and the textValue helpers compute weight × 30 (gender 1 or not yet
 * chosen) or weight × 25 (gender 2), plus the adjustment. They share genderDb, weightValue and
 * adjustValue as fields. The time pickers fill wakeuptime_str and sleeptime_str, and only the save
 * button reads them. Save inserts a config row the first time and updates it after that, using a
 * SharedPreferences counter to tell the two apart, then opens MainActivity and closes this screen.
 */
package in.bravitia.palak.drinkwater;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DailyDrinkTarget extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DrinkWaterData.db";
    Spinner gender;
    EditText weight, wakeuptime,sleeptime,adjustment;
    TextView dailyDrinkTarget;

    String wakeuptime_str,sleeptime_str;
    /**
     * genderDb becomes 1 for Male or 2 for Female once the spinner reports a selection. Before
     * that it is 0, and every formula here treats 0 like Male (× 30).
     */
    int genderDb,totalMl;
    int weightValue = 1;
    int adjustValue = 0;

    Button save;
    private Calendar mCalendarWakeup;
    private Calendar mCalendarSleep;
    /**
     * The text field shows only hour and minute. The stored string from mFormatDate adds the day,
     * and both use the device locale.
     */
    private SimpleDateFormat mFormatTime = new SimpleDateFormat("HH:mm",Locale.getDefault());
    private SimpleDateFormat mFormatDate = new SimpleDateFormat("HH:mm dd-MM-yy",Locale.getDefault());
    DatabaseHandler db;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_drink_target);
        gender = findViewById(R.id.sgender);
        dailyDrinkTarget = findViewById(R.id.tvdailydrinktarget1);
        weight = findViewById(R.id.etweight);
        wakeuptime = findViewById(R.id.etwakeuptime);
        sleeptime = findViewById(R.id.etsleeptime);
        adjustment = findViewById(R.id.etadjustment);
        save = findViewById(R.id.bsave);

        // The file name and schema version are passed in here, and the application context is used
        // so the helper is not tied to this activity.
        db=new DatabaseHandler(getApplication(),DATABASE_NAME,null,DATABASE_VERSION);

        spinnerfunction();
        // Shows the target worked out from the stored config row before the user edits anything.
        // An empty table gives the default from getTotalConfig.
        totalMl = db.getTotalConfig();
        dailyDrinkTarget.setText(totalMl+"");

        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().equals("")) {
                    // The typed weight goes straight into the formula but is not stored in
                    // weightValue. Example: 70 with Male and an empty adjustment shows " 2100".
                    int weightg = Integer.parseInt(editable.toString());
                    // textValue reads the adjustment field, where empty text counts as 0.
                    textValue(weightg);
                }

            }
        });

        adjustment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the weight watcher: empty text is skipped, and an empty weight field
                // counts as 0 inside textValueAdjustment.
                if(!editable.toString().equals("")) {
                    int adjustment1 = Integer.parseInt(editable.toString());
                    textValueAdjustment(adjustment1);
                }

            }
        });

        wakeuptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DailyDrinkTarget.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // getInstance starts from the current date, so the stored string carries
                        // today's day with the picked hour and minute. Example: picking 7:05 shows
                        // "07:05" and stores "07:05" followed by today's dd-MM-yy.
                        mCalendarWakeup = Calendar.getInstance();
                        mCalendarWakeup.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mCalendarWakeup.set(Calendar.MINUTE, selectedMinute);

                        wakeuptime_str = mFormatDate.format(mCalendarWakeup.getTime());
                        wakeuptime.setText(mFormatTime.format(mCalendarWakeup.getTime()));

                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select WakeUp Time");
                mTimePicker.show();

            }
        });
        wakeuptime.requestFocus();
        // The second call takes focus from the first, so the sleep field ends up focused.
        sleeptime.requestFocus();
        sleeptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DailyDrinkTarget.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Same as the wake-up picker: today's date with the chosen time, with the
                        // full string kept in sleeptime_str for saving.
                        mCalendarSleep = Calendar.getInstance();
                        mCalendarSleep.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mCalendarSleep.set(Calendar.MINUTE, selectedMinute);

                        sleeptime_str = mFormatDate.format(mCalendarSleep.getTime());
                        sleeptime.setText(mFormatTime.format(mCalendarSleep.getTime()));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Sleep Time");
                mTimePicker.show();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 String weightstr;
                 String adjustmentstr;
                weightstr = weight.getText().toString();
                // Nothing is saved without a weight; an empty adjustment counts as 0.
                try {
                    // The adjustment is parsed inside the same try block, so a non-numeric
                    // adjustment also shows the weight prompt and stops the save.
                    weightValue = Integer.parseInt(weightstr);
                    adjustmentstr = adjustment.getText().toString();
                    adjustValue = adjustmentstr.equals("") ? 0 : Integer.parseInt(adjustmentstr);
                } catch (NumberFormatException e) {
                    Toast.makeText(DailyDrinkTarget.this, "Enter your weight", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Read before this click's values are written below, so it shows the previously
                // stored target.
                int totalMl1 = db.getTotalConfig();
                dailyDrinkTarget.setText(" "+totalMl1);


                SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor=prefs.edit();
                // The counter defaults to 1, so the first save sees 1 - 1 = 0 < 1, inserts a row
                // and stores 2. Later saves see 2 - 1 = 1 and update instead. Clearing app data
                // resets the counter while the database goes with it.
                int launches = prefs.getInt("Launches DailyDT",1);
                if(launches-1<1) {
                    //insert
                    db.insertConfig(genderDb, weightValue,wakeuptime_str,sleeptime_str,adjustValue);
                    editor.putInt("Launches DailyDT", launches + 1);
                    editor.apply();
                }
                else {
                    //update
                    if (db.updateConfig(genderDb, weightValue,wakeuptime_str,sleeptime_str,adjustValue)) {
                        Toast.makeText(DailyDrinkTarget.this, "Data Update", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DailyDrinkTarget.this, "Data not Updated", Toast.LENGTH_LONG).show();
                    }
                }

                Intent i = new Intent(DailyDrinkTarget.this,MainActivity.class);
                startActivity(i);
                // finish removes this screen, so Back from MainActivity does not return here.
                finish();

            }
        });

    }

    /**
     * Reads both fields into the shared weightValue and adjustValue and then applies the gender
     * multiplier. Example: weight 60, gender 2, adjustment 100 gives 60 × 25 + 100 = 1600.
     */
    public void textValue(){
        String weight2 = weight.getText().toString();
        weightValue = Integer.parseInt(weight2);
        String adjustment2 = adjustment.getText().toString();
        adjustValue = Integer.parseInt(adjustment2);
        int multi;

        if (genderDb==2){multi = 25;}
        else {multi = 30;}

        int totalMl = (weightValue * multi) + adjustValue;
        dailyDrinkTarget.setText(" " + totalMl);
    }

    public void textValue(int weight11){
        String adjustment2 = adjustment.getText().toString();
        // An empty adjustment counts as 0, so typing a weight alone still gives a target.
        adjustValue = adjustment2.equals("") ? 0 : Integer.parseInt(adjustment2);
        int multi;

        if (genderDb==2){multi = 25;}
        else {multi = 30;}

        int totalMl = (weight11 * multi) + adjustValue;
        dailyDrinkTarget.setText(" " + totalMl);
    }

    /**
     * Called by the adjustment watcher. The weight comes from its field (empty counts as 0) and is
     * stored in weightValue. The passed adjustment is not stored in adjustValue. Example:
     * adjustment 200 with an empty weight shows " 200".
     */
    public void textValueAdjustment(int adjustment22){
        String weight2 = weight.getText().toString();
        weightValue = weight2.equals("") ? 0 : Integer.parseInt(weight2);
        int multi;
        if (genderDb==2){multi = 25;}
        else {multi = 30;}
        int totalMl = (weightValue * multi) + adjustment22;
        dailyDrinkTarget.setText(" " + totalMl);
    }

    /**
     * The array order fixes positions: 0 is Male and 1 is Female. onItemSelected matches on these
     * exact strings, so renaming one would send it to the default branch.
     */
    private void spinnerfunction() {
        String[] array = {"Male","Female"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,array);
        gender.setAdapter(adapter);
        gender.setOnItemSelectedListener(this);
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each case sets genderDb and then recomputes from the current field text, so switching
        // gender updates the preview without editing a field. Example: weight 50 and an empty
        // adjustment gives 1500 for Male and 1250 for Female.
        String gender1 = adapterView.getItemAtPosition(i).toString(); switch (gender1) {
            case "Male":
                genderDb = 1;
                String weight2 = weight.getText().toString();
                weightValue = weight2.equals("") ? 0 : Integer.parseInt(weight2);
                String adjustment2 = adjustment.getText().toString();
                adjustValue = adjustment2.equals("") ? 0 : Integer.parseInt(adjustment2);
                int totalMl = (weightValue * 30) + adjustValue;
                dailyDrinkTarget.setText(" " + totalMl);
                break;
            case "Female":
                genderDb = 2;
                String weight22 = weight.getText().toString();
                weightValue = weight22.equals("") ? 0 : Integer.parseInt(weight22);
                String adjustment22 = adjustment.getText().toString();
                adjustValue = adjustment22.equals("") ? 0 : Integer.parseInt(adjustment22);
                int totalMl2 = (weightValue * 25) + adjustValue;
                dailyDrinkTarget.setText(" " + totalMl2);
                break;
            default:
                Toast.makeText(getApplication(), "Select Gender",Toast.LENGTH_SHORT).show();break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
