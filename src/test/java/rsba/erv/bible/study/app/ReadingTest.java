/*
 * Tests the reading pager and its verse cards. card lays out the RecyclerView at a fixed size so
 * its holders exist, and tap clicks a card, then moves the main looper on by a second for the
 * panel's animation. The tests check that the title and the current book follow the pager and are
 * kept across a reset. They also check the look of headings and verses, that selecting a verse
 * toggles the panel, that share and copy use the selected verse, and that the review manager is
 * made only on the fifth launch.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rsba.erv.bible.study.app.model.Model;

/** The reading pager, selecting a verse, share and copy. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    static View card(ArticleFragment page, int index) {
        // Measuring and laying out at 480 by 4000 pixels binds the rows; without it
        // findViewHolderForAdapterPosition returns null and itemView throws NullPointerException.
        page.rv.measure(0, 0);
        page.rv.layout(0, 0, 480, 4000);
        return page.rv.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps the verse card and lets the panel's animation run. */
    static void tap(View card) {
        card.performClick();
        // idleFor moves the looper's clock on, running the posts that are due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePagerTitleFollowsThePageWhichIsReopenedAtTheNextStart() {
        MainActivity main = Launcher.launch();
        ArticleListFragment reading = Launcher.read(main, "Genesis", "1", "1");
        assertEquals("Genesis 1", reading.btnTitle.getText().toString());
        // Page 4 is Exodus 2, so the pager runs across books, and both the title and the current
        // book follow it.
        reading.vpArticle.setCurrentItem(4);
        Launcher.idle();
        assertEquals("Exodus 2", reading.btnTitle.getText().toString());
        assertEquals("Exodus", Model.getInstance().getCurBookCard().getTitle());

        Launcher.reset();
        ArticleListFragment reopened = (ArticleListFragment) Launcher.screen(Launcher.launch());
        // After the reset the pager opens at the saved page rather than at page 0.
        assertEquals(4, reopened.vpArticle.getCurrentItem());
        assertEquals("Exodus 2", reopened.btnTitle.getText().toString());
    }

    @Test
    public void versesAreNumberedAndHeadingsBoldAndCentredInTheSettingsLook() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Genesis", "1", "1"));
        TextView heading = card(page, 0).findViewById(R.id.tvText);
        assertEquals("Heading of Genesis 1", heading.getText().toString());
        assertEquals(Gravity.CENTER, heading.getGravity());
        assertEquals(Typeface.BOLD, heading.getTypeface().getStyle());
        assertEquals(View.GONE, card(page, 0).findViewById(R.id.tvNumb).getVisibility());

        View verse = card(page, 2);
        assertEquals("2.", ((TextView) verse.findViewById(R.id.tvNumb)).getText().toString());
        TextView text = verse.findViewById(R.id.tvText);
        assertTrue(text.getText().toString().startsWith("Placeholder verse 2 of Genesis 1"));
        // getTextSize is in pixels; dividing by scaledDensity gives sp, here 18.
        assertEquals(18f, text.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(1f, text.getLineSpacingMultiplier(), 0.01f);
        assertEquals(Color.parseColor("#212121"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFFFFF"), ((MaterialCardView) verse).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void tappingAVerseSelectsItAndShowsThePanelTappingAgainHidesIt() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Genesis", "1", "1"));
        assertEquals(View.INVISIBLE, page.rlPanel.getVisibility());
        tap(card(page, 2));
        assertEquals(View.VISIBLE, page.rlPanel.getVisibility());
        // The selection is kept in Model as position 2, the card that was tapped.
        assertEquals(2, Model.getInstance().getCurTextCard().getPosition());
        assertTrue(((MaterialCardView) card(page, 2)).isChecked());
        assertEquals(View.VISIBLE, card(page, 2).findViewById(R.id.btnMenu).getVisibility());

        // A second tap on the same card clears the selection.
        tap(card(page, 2));
        assertFalse(((MaterialCardView) card(page, 2)).isChecked());
        assertEquals(View.INVISIBLE, page.rlPanel.getVisibility());
    }

    @Test
    public void aSelectedVerseIsSharedAndCopied() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Exodus", "2", "1"));
        // Card 1 of this chapter is cited below as "Exodus 2:2".
        tap(card(page, 1));
        String verse = Model.getInstance().getCurTextCard().getText();

        page.btnShare.performClick();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the inner share intent checked
        // below.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Exodus 2:2", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Exodus 2:2", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(verse, share.getStringExtra(Intent.EXTRA_TEXT));

        page.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the verse as the clip's first item and shows a "Copied" toast.
        assertEquals(verse, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReviewIsAskedForWhenTheReadingOpensAfterMoreThanFourLaunches() {
        // The first launch opens Ruth, so the later launches reopen the reading screen.
        Launcher.read(Launcher.launch(), "Ruth", "1", "1");
        for (int launch = 2; launch <= 4; launch++) {
            Launcher.reset();
            // Launches two to four leave reviewManager null.
            assertNull(Launcher.launch().reviewManager);
        }
        Launcher.reset();
        MainActivity main = Launcher.launch();
        assertTrue(Launcher.screen(main) instanceof ArticleListFragment);
        // On the fifth launch the reading screen is open and reviewManager exists, while the
        // rating count stays 0.
        assertNotNull(main.reviewManager);
        assertEquals(0, Model.getInstance().getCountRating());
    }
}
