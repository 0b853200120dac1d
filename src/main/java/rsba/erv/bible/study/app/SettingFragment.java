/*
 * Binds four seek bars and a night-mode switch to Model's settings, and hands the purchase button
 * to MainActivity.pay(). Each bar's progress is its setting minus a fixed minimum. Any change
 * writes the new value to Model, refreshes the four labels through showValues and saves the
 * setting table through DAO. The night switch stores curRegim, saves it, raises Model's
 * changeTheme flag and then switches the AppCompat night mode; onResume lowers the flag again.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import rsba.erv.bible.study.app.model.Model;

/**
 * The settings (navigation_setting): font size and line spacing of the reading page, day or
 * night, reading speed and pitch, each saved at once; and the remove-ads purchase.
 */
public class SettingFragment extends Fragment {
    // the seek bars count from these values
    static final int MIN_FONT_SIZE = 12, MIN_SPACE = 100, MIN_SPEED = 50, MIN_PITCH = 50;
    /**
     * Labels for the current values; showValues fills them from Model.
     */
    TextView tvFontSize, tvSpace, tvSpeed, tvPitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        Model model = Model.getInstance();
        model.setCurPage("");

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_setting));
        setHasOptionsMenu(true);

        tvFontSize = root.findViewById(R.id.tvFontSize);
        tvSpace = root.findViewById(R.id.tvSpace);
        tvSpeed = root.findViewById(R.id.tvSpeed);
        tvPitch = root.findViewById(R.id.tvPitch);
        SeekBar sbFontSize = root.findViewById(R.id.sbFontSize);
        SeekBar sbSpace = root.findViewById(R.id.sbSpace);
        SeekBar sbSpeed = root.findViewById(R.id.sbSpeed);
        SeekBar sbPitch = root.findViewById(R.id.sbPitch);
        // Progress is the value less its minimum, e.g. a font size of 18 sets progress 6. The bars
        // are positioned before the listener is attached, so this start-up positioning neither
        // rewrites Model nor saves.
        sbFontSize.setProgress(model.getCurFontSize() - MIN_FONT_SIZE);
        sbSpace.setProgress(model.getCurSpace() - MIN_SPACE);
        sbSpeed.setProgress(model.getCurSpeed() - MIN_SPEED);
        sbPitch.setProgress(model.getCurPitch() - MIN_PITCH);
        // Needs the four labels found above to be assigned already.
        showValues();

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves all four bars and the bar's view id picks the setting;
                // fromUser is not checked, so any progress change is stored.
                switch (seekBar.getId()) {
                    case R.id.sbFontSize:
                        // Progress 6 gives 12 + 6 = 18.
                        model.setCurFontSize(MIN_FONT_SIZE + progress);
                        break;
                    case R.id.sbSpace:
                        model.setCurSpace(MIN_SPACE + progress);
                        break;
                    case R.id.sbSpeed:
                        model.setCurSpeed(MIN_SPEED + progress);
                        break;
                    case R.id.sbPitch:
                        model.setCurPitch(MIN_PITCH + progress);
                        break;
                }
                showValues();
                // Saves on every progress step of a drag, not only when the drag ends.
                DAO.getInstance().saveSettingTable();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbFontSize.setOnSeekBarChangeListener(listener);
        sbSpace.setOnSeekBarChangeListener(listener);
        sbSpeed.setOnSeekBarChangeListener(listener);
        sbPitch.setOnSeekBarChangeListener(listener);

        SwitchCompat swNight = root.findViewById(R.id.swNight);
        // Checked only when curRegim is 1; it is set before the listener is attached, so it saves
        // nothing.
        swNight.setChecked(model.getCurRegim() == 1);
        swNight.setOnCheckedChangeListener((button, checked) -> {
            // The regime is stored and saved before the night mode changes, since that change
            // recreates the activity.
            model.setCurRegim(checked ? 1 : 0);
            DAO.getInstance().saveSettingTable();
            // The mode change recreates MainActivity, which then keeps this screen.
            model.setChangeTheme(true);
            // The flag is already raised when this call triggers the recreation.
            AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        root.findViewById(R.id.btnPay).setOnClickListener(v -> ((MainActivity) getActivity()).pay());
        return root;
    }

    /**
     * Each string resource is formatted with the current value from Model as its argument.
     */
    void showValues() {
        Model model = Model.getInstance();
        tvFontSize.setText(getResources().getString(R.string.font_size, model.getCurFontSize()));
        tvSpace.setText(getResources().getString(R.string.line_spacing, model.getCurSpace()));
        tvSpeed.setText(getResources().getString(R.string.speed, model.getCurSpeed()));
        tvPitch.setText(getResources().getString(R.string.pitch, model.getCurPitch()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // On this screen Home does the same as the system back.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Model.getInstance().setMainPunkt(true);
        // A change of day and night, if any, recreated MainActivity, which has kept this screen.
        Model.getInstance().setChangeTheme(false);
    }
}
