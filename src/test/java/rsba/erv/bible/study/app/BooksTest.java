/*
 * Checks navigation from the book tabs down to a reading page and back again. Tests tap shown
 * texts with Launcher.click and assert which fragment is on top of the nav host after each step.
 * tab returns the shown texts of the pager's tab with the given index, so a tab whose books are
 * all filtered out gives an empty list. Each test launches the app fresh, and tearDown resets the
 * singletons afterwards.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The book tabs and their search, chapters, verses, and back. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    static List<String> tab(MainActivity main, int index) {
        // Matches on each child's index field rather than its position in the fragment list. Every
        // child is cast to BookDetailFragment, so a child of any other type fails the cast.
        for (Fragment fragment : Launcher.screen(main).getChildFragmentManager().getFragments()) {
            if (((BookDetailFragment) fragment).index == index) return Launcher.texts(fragment.getView());
        }
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void tabsListTheBooksByMadeAndTheSearchFiltersTitles() {
        MainActivity main = Launcher.launch();
        // The test data has these six books over two tabs, each book followed by its chapter count
        // text.
        assertEquals(Arrays.asList("Matthew", "(2 Chapters)", "Mark", "(2 Chapters)", "John", "(3 Chapters)"), tab(main, 1));
        assertEquals(Arrays.asList("Genesis", "(3 Chapters)", "Exodus", "(2 Chapters)", "Ruth", "(2 Chapters)"), tab(main, 2));

        Toolbar toolbar = Launcher.screen(main).getView().findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "MA" keeps Matthew and Mark, so the filter ignores case. None of tab 2's titles match,
        // which leaves that tab empty.
        searchView.setQuery("MA", false);
        Launcher.idle();
        assertEquals(Arrays.asList("Matthew", "(2 Chapters)", "Mark", "(2 Chapters)"), tab(main, 1));
        assertEquals(Arrays.asList(), tab(main, 2));
    }

    @Test
    public void bookChapterAndVerseOpenTheReadingAndBackReturnsStepByStep() {
        MainActivity main = Launcher.launch();
        // Each tap replaces the top screen: a book opens ChapterFragment, a chapter opens
        // SubchapterFragment, and a verse opens the reading, whose title names the book and
        // chapter only.
        Launcher.click(Launcher.screen(main).getView(), "Genesis");
        Fragment chapters = Launcher.screen(main);
        assertTrue(chapters instanceof ChapterFragment);
        assertEquals("Genesis", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1", "2", "3"), Launcher.texts(chapters.getView().findViewById(R.id.rv)));

        Launcher.click(chapters.getView(), "3");
        Fragment verses = Launcher.screen(main);
        assertTrue(verses instanceof SubchapterFragment);
        assertEquals("Genesis 3", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1", "2", "3"), Launcher.texts(verses.getView().findViewById(R.id.rv)));

        Launcher.click(verses.getView(), "2");
        Fragment reading = Launcher.screen(main);
        assertTrue(reading instanceof ArticleListFragment);
        assertEquals("Genesis 3", ((ArticleListFragment) reading).btnTitle.getText().toString());

        // Back pops one level at a time. From BookPagerFragment, the first screen, it finishes the
        // activity.
        main.onBackPressed();
        assertTrue(Launcher.screen(main) instanceof SubchapterFragment);
        main.onBackPressed();
        assertTrue(Launcher.screen(main) instanceof ChapterFragment);
        main.onBackPressed();
        assertTrue(Launcher.screen(main) instanceof BookPagerFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromTheDailyOrBookmarkListShowsTheSecondBarAndReturnsToTheReading() {
        MainActivity main = Launcher.launch();
        Launcher.read(main, "Mark", "2", "1");
        // Runs the same steps for both bottom destinations: opening one hides navView1, and back
        // shows navView1 again and returns to the Mark 2 reading.
        for (int list : new int[]{R.id.navigation_daily, R.id.navigation_bookmark}) {
            main.navView1.setSelectedItemId(list);
            Launcher.idle();
            assertEquals(View.INVISIBLE, main.navView1.getVisibility());
            main.onBackPressed();
            Launcher.idle();
            assertEquals(View.VISIBLE, main.navView1.getVisibility());
            assertEquals("Mark 2", ((ArticleListFragment) Launcher.screen(main)).btnTitle.getText().toString());
        }
    }
}
