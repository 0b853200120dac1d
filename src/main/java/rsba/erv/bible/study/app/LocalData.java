/*
 * Keeps a reminder on/off flag and a reminder time (hour and minute) in a private
 * SharedPreferences file. Each setter writes its value and commits at once, and each getter falls
 * back to a default (off, 20, 0) when no value is stored.
 */
package rsba.erv.bible.study.app;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalData {

    private static final String APP_SHARED_PREFS = "RemindMePref"; //  Name of shared preferences repository
    private SharedPreferences appSharedPrefs;
    /**
     * One editor is created in the constructor and shared by every setter and by reset.
     */
    private SharedPreferences.Editor prefsEditor;
    private static final String reminderStatus = "reminderStatus";
    private static final String hour = "hour";
    private static final String min = "min";

    public LocalData(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();

    }

    public boolean getReminderStatus(){
        return appSharedPrefs.getBoolean(reminderStatus, false);
    }

    public void setReminderStatus(boolean reminderActive){
        prefsEditor.putBoolean(reminderStatus, reminderActive);
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns.
        prefsEditor.commit();
    }

    public int get_hour(){
        return appSharedPrefs.getInt(hour, 20);
    }

    public void set_hour(int _hour){
        prefsEditor.putInt(hour, _hour);
        prefsEditor.commit();
    }

    public int get_min(){
        return appSharedPrefs.getInt(min, 0);
    }

    public void set_min(int _min){
        prefsEditor.putInt(min, _min);
        prefsEditor.commit();
    }

    //reset to default values
    public void reset() {
        // Clearing then committing removes every stored key, so the getters return their defaults
        // again.
        prefsEditor.clear();
        prefsEditor.commit();
    }

}
