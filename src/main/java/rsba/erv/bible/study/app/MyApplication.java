/*
 * Runs once per process before any activity. It initializes the Model and DAO singletons with the
 * base context and loads the settings table. Only then does it read the Model's current mode to
 * choose the app-wide night mode.
 */
package rsba.erv.bible.study.app;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import rsba.erv.bible.study.app.model.Model;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Model.getInstance().init(this.getBaseContext());
        DAO.getInstance().init(this.getBaseContext());
        DAO.getInstance().loadSettingTable();
        System.out.println("1getCurRegim---------------" + Model.getInstance().getCurRegim());

        // Only 0 selects day mode; any other value selects night mode.
        if (Model.getInstance().getCurRegim()==0) {//0-day
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {//1-night
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

    }
}
