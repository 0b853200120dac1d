/*
 * Tests search opened from the reading page's menu. submit types into the toolbar's SearchView,
 * and filter taps a filter button. Both clear tvCount first and wait until the search thread
 * writes a new count, so the text they return comes from that run. The tests check counts, the
 * highlight colour, that a result opens its verse, the testament and book filters, one-letter
 * queries, and a search thread that finishes after the app has closed.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rsba.erv.bible.study.app.model.Model;

/** The search from the reading page, its filters, highlight and results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    static SearchFragment openSearch(MainActivity main) {
        Launcher.read(main, "Genesis", "2", "1");
        // clickMenuItem returns false when the item is not handled, so this fails if the reading
        // page has no search item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
        Launcher.idle();
        return (SearchFragment) Launcher.screen(main);
    }

    /** Submits the query and waits for the count that the search thread shows. */
    static String submit(SearchFragment search, String query) {
        // Clearing first gives the wait its meaning; otherwise an old "Showing 8 results" would
        // end it at once.
        search.tvCount.setText("");
        Toolbar toolbar = search.getView().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        Launcher.await(() -> search.tvCount.length() > 0);
        return search.tvCount.getText().toString();
    }

    static String filter(SearchFragment search, int button) {
        search.tvCount.setText("");
        search.getView().findViewById(button).performClick();
        Launcher.await(() -> search.tvCount.length() > 0);
        return search.tvCount.getText().toString();
    }

    @Test
    public void resultsAreCountedAndHighlightedAndOpenTheVerse() {
        MainActivity main = Launcher.launch();
        SearchFragment search = openSearch(main);
        assertEquals("Genesis 2", main.getSupportActionBar().getTitle());
        assertEquals("Showing 0 results", search.tvCount.getText().toString());

        assertEquals("Showing 8 results", submit(search, "lamp"));
        TextView first = search.llArticle.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Genesis 1:2", first.getText().toString());
        Spanned text = (Spanned) ((TextView) search.llArticle.getChildAt(0).findViewById(R.id.tvText)).getText();
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // Only the matched word carries the span, in the colour checked below.
        assertEquals("lamp", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
        assertEquals(Color.parseColor("#EF2A2A"), marks[0].getForegroundColor());

        search.llArticle.getChildAt(0).performClick();
        Launcher.idle();
        ArticleListFragment reading = (ArticleListFragment) Launcher.screen(main);
        assertEquals("Genesis 1", reading.btnTitle.getText().toString());
        // The first result opens Genesis 1, and the selected chapter index is 0.
        assertEquals(0, Model.getInstance().getSelChapterNum());
    }

    @Test
    public void theFiltersKeepTheTestamentOrTheBookAndShortQueriesFindNothing() {
        SearchFragment search = openSearch(Launcher.launch());
        assertEquals("Showing 8 results", submit(search, "lamp"));
        assertEquals("Showing 4 results", filter(search, R.id.btnOT));
        assertTrue(search.btnOT.isChecked());
        assertEquals("Showing 4 results", filter(search, R.id.btnNT));
        // The book filter keeps Genesis, the book the search was opened from, leaving 2 of the 8
        // results.
        assertEquals("Showing 2 results", filter(search, R.id.btnBookName));
        assertEquals("Genesis", search.btnBookName.getText().toString());
        assertEquals("Showing 8 results", filter(search, R.id.btnAll));
        // A one-letter query shows 0 results and empties the list.
        assertEquals("Showing 0 results", submit(search, "l"));
        assertEquals(0, search.llArticle.getChildCount());

        // the app closed while the search thread ran: it ends with nothing to show
        search.searchText = "lamp";
        // The activity is destroyed before the search runnable is run by hand on the test thread,
        // so the test checks that a late run adds no rows.
        Launcher.mainController.pause().stop().destroy();
        search.runnable.run();
        Launcher.idle();
        assertEquals(0, search.llArticle.getChildCount());
    }
}
