/*
 * Drives the settings screen under Robolectric through the Launcher helper and checks that each
 * setting reaches the code that uses it: font size and line spacing reach the reading page, night
 * mode reaches the theme, and speed and pitch reach the speech engine. Each test opens
 * MainActivity, switches to SettingFragment, changes a control and then looks at the effect in
 * another screen or service. The last test presses the remove-ads button and expects no purchase
 * result while the store is unavailable.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.card.MaterialCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import rsba.erv.bible.study.app.model.Model;

/** The settings and the remove-ads button. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit runs this after every test, even a failing one, so no launched state is left for the
     * next test.
     */
    @After
    public void tearDown() {
        Launcher.reset();
    }

    /**
     * SeekBar.setProgress fires the bar's change listener, so moving a slider this way runs the
     * same handler as a drag.
     */
    static void slide(SettingFragment settings, int seekBar, int progress) {
        ((SeekBar) settings.getView().findViewById(seekBar)).setProgress(progress);
    }

    @Test
    public void fontSizeAndSpacingAreSavedAndUsedByTheReadingPage() {
        MainActivity main = Launcher.launch();
        SettingFragment settings = (SettingFragment) Launcher.open(main, R.id.navigation_setting);
        // The test expects progress 10 to read as a font size of 22 and spacing progress 50 to
        // read as 150%.
        slide(settings, R.id.sbFontSize, 10);
        slide(settings, R.id.sbSpace, 50);
        assertEquals("Font size: 22", settings.tvFontSize.getText().toString());
        assertEquals("Line spacing: 150%", settings.tvSpace.getText().toString());

        // Relaunching before reading checks that the chosen values outlast this launch rather than
        // only the open fragment.
        Launcher.reset();
        main = Launcher.launch();
        TextView verse = ReadingTest.card(Launcher.page(Launcher.read(main, "Ruth", "1", "1")), 0).findViewById(R.id.tvText);
        // getTextSize returns pixels, so dividing by scaledDensity turns it back into the 22 sp
        // set above.
        assertEquals(22f, verse.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(1.5f, verse.getLineSpacingMultiplier(), 0.01f);
    }

    @Test
    public void nightModeRecreatesTheScreenInPlaceAndIsAppliedAtTheNextStart() {
        MainActivity main = Launcher.launch();
        SettingFragment settings = (SettingFragment) Launcher.open(main, R.id.navigation_setting);
        settings.getView().findViewById(R.id.swNight).performClick();
        // Switching night mode recreates the activity, and that only happens once the main looper
        // has run.
        Launcher.idle();
        MainActivity recreated = Launcher.current();
        assertNotSame(main, recreated);
        assertTrue(Launcher.screen(recreated) instanceof SettingFragment);
        // Once recreation is done, the theme-change flag is expected to be cleared again.
        assertFalse(Model.getInstance().isChangeTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        View verse = ReadingTest.card(Launcher.page(Launcher.read(recreated, "Ruth", "1", "1")), 0);
        // In night mode a verse card's background is expected to be the dark colour #121212.
        assertEquals(Color.parseColor("#121212"), ((MaterialCardView) verse).getCardBackgroundColor().getDefaultColor());

        // a new process: MyApplication applies the saved mode
        Launcher.reset();
        // Clearing the mode first means the next assertion can pass only if MyApplication.onCreate
        // sets it from the saved setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void speedAndPitchReachTheSpeechService() {
        MainActivity main = Launcher.launch();
        SettingFragment settings = (SettingFragment) Launcher.open(main, R.id.navigation_setting);
        // The test expects speed progress 100 to read as 150% and pitch progress 30 to reach the
        // engine as 80.
        slide(settings, R.id.sbSpeed, 100);
        slide(settings, R.id.sbPitch, 30);
        assertEquals("Reading speed: 150%", settings.tvSpeed.getText().toString());

        ArticleFragment page = Launcher.page(Launcher.read(main, "John", "2", "1"));
        // Reading starts from the first verse, and the engine is then reported ready, so the
        // stored rate and pitch get passed to it.
        ReadAloudTest.startReading(page, 0);
        ReadAloudTest.engineReady();
        // The rate and pitch given to the engine are read from the private params bundle of the
        // last Robolectric TextToSpeech shadow.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(80, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void removeAdsReachesThePurchaseWhichTheUnavailableStoreLeavesUndone() {
        MainActivity main = Launcher.launch();
        SettingFragment settings = (SettingFragment) Launcher.open(main, R.id.navigation_setting);
        settings.getView().findViewById(R.id.btnPay).performClick();
        Launcher.idle();
        // A null bResult means no purchase came back, and the settings screen stays in front.
        assertNull(main.bResult);
        assertTrue(Launcher.screen(main) instanceof SettingFragment);
    }
}
