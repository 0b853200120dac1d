package rsba.erv.bible.study.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app under Robolectric as the launcher does and
 * prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity main = Launcher.launch();
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        for (String text : Launcher.texts(Launcher.screen(main).getView(), true)) {
            System.out.println("  " + text);
        }
    }
}
