/*
 * Checks the app's first start from the launcher and from notifications. The first test counts the
 * books, chapters, daily cards, plans and folders that Model holds after the bundled database
 * loads, and expects the book pager to be shown. The second launches SplashActivity with a
 * "notify" extra and checks that "daily" opens the daily list and "plan" opens the plans screen.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rsba.erv.bible.study.app.model.Model;

/** The start, from the launcher and from a notification. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    @Test
    public void freshInstallLoadsTheDatabaseAndShowsTheBooks() {
        MainActivity main = Launcher.launch();
        Model model = Model.getInstance();
        assertEquals(6, model.getBookCards().size());
        assertEquals(14, model.getChapterCards().size());
        // Each chapter card's position is expected to equal its index, so the last of the 14 sits
        // at 13.
        assertEquals(13, model.getChapterCards().get(13).getPosition());
        assertEquals(3, model.getDailyCards().size());
        assertEquals(3, model.getPlanCards().size());
        // the first two PLANS rows are stored swapped
        assertEquals("Gospels", model.getPlanCards().get(0).getTitle());
        assertEquals(7, model.getPlanCards().get(1).getDayPlanCards().size());
        assertEquals(1, model.getFolderCards().size());
        assertEquals(1, model.getCountRating());
        assertTrue(Launcher.screen(main) instanceof BookPagerFragment);
    }

    @Test
    public void notificationsOpenTheDailyListOrThePlans() {
        Intent daily = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("notify", "daily");
        assertTrue(Launcher.screen(Launcher.launch(daily)) instanceof DailyListFragment);
        // Resetting between the two launches keeps the first launch's screen from being seen by
        // the second check.
        Launcher.reset();
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("notify", "plan");
        assertTrue(Launcher.screen(Launcher.launch(plan)) instanceof PlanFragment);
    }
}
