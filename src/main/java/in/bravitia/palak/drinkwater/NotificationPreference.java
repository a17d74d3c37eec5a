/*
 * Stores two reminder flags, notification and drink reminder, as booleans in the private
 * NotificationPreference shared-preferences file. The constructor opens the file and one editor
 * that every setter reuses. Each setter commits at once, so a read right after sees the new value.
 * getNotificationReminderStatus returns a fresh map keyed by KEY_NOTIFICATION and
 * KEY_DRINK_REMINDER, giving true for a flag never saved, so reminders are on until turned off.
 */
package in.bravitia.palak.drinkwater;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class NotificationPreference {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    public static final String PREFER_NAME = "NotificationPreference";
    public static final String IS_User_Wants_Notifi = "IsUserWantsNotification";
    public static final String KEY_NOTIFICATION = "Notification";
    public  static final String KEY_DRINK_REMINDER="Reminder";

    //Constructor
    public NotificationPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor = pref.edit();
    }
    public void setNotificationStatus(Boolean value)
    {
        editor.putBoolean(KEY_NOTIFICATION,value);
        editor.commit();

    }
    public void setReminderStatus(Boolean time) {
        editor.putBoolean(KEY_DRINK_REMINDER,time);
        editor.commit();
    }
    public HashMap<String, Boolean> getNotificationReminderStatus(){
        HashMap<String, Boolean> notificationReminderStatus = new HashMap<String,Boolean>();
        notificationReminderStatus.put(KEY_NOTIFICATION,pref.getBoolean(KEY_NOTIFICATION,true));
        notificationReminderStatus.put(KEY_DRINK_REMINDER,pref.getBoolean(KEY_DRINK_REMINDER,true));
        return notificationReminderStatus;
    }

}
