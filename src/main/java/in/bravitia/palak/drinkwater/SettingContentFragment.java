/*
 * Builds the settings screen. It inflates the layout and reads the saved notification and
 * drink-reminder flags from NotificationPreference to set two switches. Each later toggle is
 * written straight back through the same preference object. Two text rows open the
 * DailyDrinkTarget screen through resetGoals, while the feedback and share rows hand plain-text
 * ACTION_SEND intents to a system chooser. All wiring happens once per view creation in
 * onCreateView.
 */
package in.bravitia.palak.drinkwater;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class SettingContentFragment extends Fragment {

    TextView feedback, share, privatepolicy, tvresetgoals, waterml;
    Switch DrinkReminder, notificationtogle;
    /**
     * Preference helper created in onCreateView from the fragment's context and shared by both
     * switch listeners, so it is only set once the view has been created.
     */
    NotificationPreference  notifiReminder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_setting, container, false);

        feedback = view.findViewById(R.id.tvfeedback);
        share = view.findViewById(R.id.tvSharewithfriends);
        privatepolicy = view.findViewById(R.id.tvPrivacyPolicy);
        tvresetgoals = view.findViewById(R.id.tvresetgoal);
        waterml = view.findViewById(R.id.tvWaterml);
        DrinkReminder = view.findViewById(R.id.sdrinkreminder);
        notificationtogle = view.findViewById(R.id.sNotification);

        notifiReminder = new NotificationPreference(getContext());
        // Both flags come from a single map read; the switches show whatever was stored under the
        // two keys.
        HashMap<String, Boolean> map = notifiReminder.getNotificationReminderStatus();
        Boolean Notification = map.get(NotificationPreference.KEY_NOTIFICATION);
        Boolean Reminder = map.get(NotificationPreference.KEY_DRINK_REMINDER);
        // Checked states are restored before the listeners are attached, so setting the saved
        // values does not fire onCheckedChanged and write them back.
        DrinkReminder.setChecked(Reminder);
        notificationtogle.setChecked(Notification);
        // Each toggle is persisted at once with no separate save step; both switches log under the
        // same tag.
        DrinkReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d("Constraints", "onCheckedChanged: true");
                    notifiReminder.setReminderStatus(true);

                }else
                {
                    Log.d("Constraints", "onCheckedChanged: false");
                    notifiReminder.setReminderStatus(false);

                }
            }
        });
        notificationtogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d("Constraints", "onCheckedChanged: true");
                    notifiReminder.setNotificationStatus(true);
                }else
                {
                    Log.d("Constraints", "onCheckedChanged: false");
                    notifiReminder.setNotificationStatus(false);

                }
            }
        });


        tvresetgoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGoals();
            }
        });
        // The water amount row and the reset row lead to the same target screen.
        waterml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGoals();
            }
        });


        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects a String array, hence the one-element array around the
                // address resource.
                composeIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                composeIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                composeIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.subject));
                composeIntent.setType("text/plain");
                // createChooser makes the system list matching apps each time rather than using a
                // default; the toast appears right after the chooser is started.
                startActivity(Intent.createChooser(composeIntent, "Contact developer"));
                Toast.makeText(getContext(), "contact developer through mail", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent ShareIntent = new Intent(Intent.ACTION_SEND);
                ShareIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share));
                ShareIntent.setType("text/plain");
                startActivity(Intent.createChooser(ShareIntent, "Share via"));
            }
        });
        return view;
    }

    /**
     * Opens DailyDrinkTarget on top of the current activity; shared by the two goal rows.
     */
    public void resetGoals() {
        startActivity(new Intent(getContext(), DailyDrinkTarget.class));
    }
}
