/*
 * Drives the bookmark features through the app's real screens under Robolectric. Each test
 * launches the app through Launcher, reaches a verse card on a reading page and opens the bookmark
 * editor from the card's popup menu. It then checks both Model.getInstance()'s bookmark list and
 * what the reading page, bookmark list or folder screen shows. The static helpers verseMenu,
 * addBookmark, save, verseText, titles and search are shared steps that the tests chain in that
 * order. tearDown resets the singletons after each test, so the next launch builds a new Model.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.Model;

/** The bookmark editor, the bookmark list with its folders, and a folder. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * Runs after every test so that one test's activities, Model and DAO are not seen by the next.
     * Launcher.reset closes them and clears the static instances.
     */
    @After
    public void tearDown() {
        Launcher.reset();
    }

    /** Selects the verse's card on the reading page and opens its menu. */
    static void verseMenu(ArticleFragment page, int card) {
        // Reads the card's checked state first and taps only an unchecked card, so a card that is
        // already selected is not tapped a second time before its menu is used.
        View view = ReadingTest.card(page, card);
        if (!((MaterialCardView) view).isChecked()) ReadingTest.tap(view);
        // Looks the card up again after the tap instead of reusing view, so the menu button comes
        // from whatever view the list holds at that position now. The click opens the popup that
        // Launcher.popupClick and popupItems read.
        ReadingTest.card(page, card).findViewById(R.id.btnMenu).performClick();
    }

    /** Opens the editor for a new bookmark on the verse at the card of the book's chapter. */
    static BookmarkAddFragment addBookmark(MainActivity main, String book, String chapter, int card) {
        // Launcher.read always enters at verse "1". The card index, not a verse number, then picks
        // the target card on the page on show.
        ArticleFragment page = Launcher.page(Launcher.read(main, book, chapter, "1"));
        verseMenu(page, card);
        Launcher.popupClick("Add bookmark");
        // Choosing the popup item puts the editor on top of the nav host, and the cast relies on
        // that.
        return (BookmarkAddFragment) Launcher.screen(main);
    }

    static void save(BookmarkAddFragment editor) {
        // Idling after the click runs the work the save posts to the main looper before the caller
        // asserts on the Model or the screens.
        editor.getView().findViewById(R.id.btnSave).performClick();
        Launcher.idle();
    }

    static Spanned verseText(MainActivity main, int card) {
        // Casts the verse text to Spanned so the bookmark's StyleSpan and BackgroundColorSpan can
        // be read back with their ranges. The reading screen on show must be an
        // ArticleListFragment.
        return (Spanned) ((TextView) ReadingTest.card(Launcher.page((ArticleListFragment) Launcher.screen(main)), card)
                .findViewById(R.id.tvText)).getText();
    }

    @Test
    public void aBookmarkAddedToAVerseIsSavedAndDrawnOnIt() {
        MainActivity main = Launcher.launch();
        BookmarkAddFragment editor = addBookmark(main, "Genesis", "1", 2);
        // Card 2 on the Genesis 1 page is the verse that the action bar names Genesis 1:2.
        assertEquals("Genesis 1:2", main.getSupportActionBar().getTitle());
        assertEquals(Model.getInstance().getCurTextCard().getText(), editor.etText.getText().toString());
        // Selects characters 12 to 17. Bold then puts one StyleSpan over exactly that range, and
        // the same 12 and 17 are saved as start and finish.
        editor.etText.setSelection(12, 17);
        editor.panel.btnBold.performClick();
        assertEquals(1, editor.etText.getText().getSpans(12, 17, StyleSpan.class).length);
        editor.panel.btnBookmark.performClick();
        editor.panel.btnColor3.performClick();
        editor.tilComment.getEditText().setText("a note");
        save(editor);

        BookmarkCard card = Model.getInstance().getBookmarkCards().get(0);
        // Expected values in getter order: chapter index 0 (Genesis 1), verse index 2, selection
        // 12 to 17, bold 1, italic and underline 0, bookmark flag 1, the colour string that
        // btnColor3 set, folder id 1, and the comment.
        assertEquals(Arrays.asList(0, 2, 12, 17, 1, 0, 0, 1, "#E57373", 1, "a note"), Arrays.asList(card.getNumbChapter(),
                card.getNumbText(), card.getStart(), card.getFinish(), card.getBold(), card.getItalic(), card.getUnder(),
                card.getBookmark(), card.getColor(), card.getIdFolder(), card.getComment()));

        // drawn on the verse, also after a new start that loads the table again
        Launcher.reset();
        // The relaunch after reset rebuilds the Model from the stored tables and returns to the
        // reading screen. The spans found below therefore show that the bookmark was written, not
        // just kept in memory.
        main = Launcher.launch();
        Spanned text = verseText(main, 2);
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The bold span must cover the same 12 to 17 range that was chosen in the editor.
        assertEquals(Arrays.asList(12, 17), Arrays.asList(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])));
        assertEquals(Color.parseColor("#E57373"), text.getSpans(0, text.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        View verse = ReadingTest.card(Launcher.page((ArticleListFragment) Launcher.screen(main)), 2);
        assertEquals("My bookmarks", ((TextView) verse.findViewById(R.id.tvFolder)).getText().toString());
        assertEquals("Comment: a note", ((TextView) verse.findViewById(R.id.tvComment)).getText().toString());
        // Folder 1, the default, is drawn by its title "My bookmarks". The comment gets a
        // "Comment: " prefix, and the bookmark icon becomes visible.
        assertEquals(View.VISIBLE, verse.findViewById(R.id.ivBookmark).getVisibility());
    }

    @Test
    public void aBookmarkIsEditedInPlaceAndRemoved() {
        MainActivity main = Launcher.launch();
        BookmarkAddFragment editor = addBookmark(main, "Exodus", "2", 1);
        editor.panel.btnBold.performClick();
        save(editor);

        ArticleFragment page = Launcher.page((ArticleListFragment) Launcher.screen(main));
        verseMenu(page, 1);
        // Once a verse has a bookmark, Add is listed but disabled, and Edit and Remove appear.
        // popupItems marks disabled items with the " (disabled)" suffix.
        assertEquals(Arrays.asList("Add bookmark (disabled)", "Edit bookmark", "Remove bookmark"), Launcher.popupItems());
        Launcher.popupClick("Edit bookmark");
        editor = (BookmarkAddFragment) Launcher.screen(main);
        // The editor reopens with the saved bold state, so one click turns bold off.
        assertTrue(editor.panel.btnBold.isChecked());
        editor.panel.btnBold.performClick();
        editor.panel.btnItalic.performClick();
        editor.etText.setSelection(0, 11);
        save(editor);
        // The edit must replace the existing record rather than add a second one. The record now
        // holds italic only, over the new range 0 to 11.
        assertEquals(1, Model.getInstance().getBookmarkCards().size());
        BookmarkCard card = Model.getInstance().getBookmarkCards().get(0);
        assertEquals(Arrays.asList(0, 1, 0, 11), Arrays.asList(card.getBold(), card.getItalic(), card.getStart(), card.getFinish()));
        assertEquals(Typeface.ITALIC, verseText(main, 1).getSpans(0, 11, StyleSpan.class)[0].getStyle());

        page = Launcher.page((ArticleListFragment) Launcher.screen(main));
        verseMenu(page, 1);
        Launcher.popupClick("Remove bookmark");
        // Removal asks for confirmation first, and only the positive button carries it out.
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Model.getInstance().getBookmarkCards().size());
        // The italic span disappears from the verse along with the record.
        assertEquals(0, verseText(main, 1).getSpans(0, 11, StyleSpan.class).length);
    }

    @Test
    public void aFolderMadeInTheEditorIsListedWithItsCountRenamedAndDeletedWithItsBookmarks() {
        MainActivity main = Launcher.launch();
        BookmarkAddFragment editor = addBookmark(main, "Ruth", "1", 0);
        // The folder button opens a dialog with a title field. After confirming, the spinner
        // selects the new folder, so the bookmark is saved into it.
        editor.getView().findViewById(R.id.btnFolder).performClick();
        Launcher.dialogText(R.id.tilTitle, "Study");
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Study", editor.spFolder.getSelectedItem());
        save(editor);

        BookmarkListFragment list = (BookmarkListFragment) Launcher.open(main, R.id.navigation_bookmark);
        // rows lays out the folder list and flattens its texts into each folder's title and
        // bookmark count. Only the user's folder adds a "Menu" text; the default folder "My
        // bookmarks" has none.
        assertEquals(Arrays.asList("My bookmarks", "0", "Study", "1", "Menu"), Launcher.rows(list.rvFolder));
        // Position 1 is the folder made above, and its menu button opens the Rename and Delete
        // popup.
        list.rvFolder.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMenu).performClick();
        Launcher.popupClick("Rename");
        Launcher.dialogText(R.id.tilTitle, "Psalms study");
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("My bookmarks", "0", "Psalms study", "1", "Menu"), Launcher.rows(list.rvFolder));

        list.rvFolder.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMenu).performClick();
        Launcher.popupClick("Delete");
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("My bookmarks", "0"), Launcher.rows(list.rvFolder));
        // Deleting the folder also deletes the one bookmark in it, so the Model's list ends empty.
        assertEquals(0, Model.getInstance().getBookmarkCards().size());
    }

    @Test
    public void theAllTabAndAFolderFilterByStyleColourAndTextAndOpenTheVerse() {
        MainActivity main = Launcher.launch();
        BookmarkAddFragment editor = addBookmark(main, "Genesis", "1", 2);
        editor.panel.btnBold.performClick();
        editor.panel.btnColor1.performClick();
        save(editor);
        editor = addBookmark(main, "Genesis", "1", 3);
        editor.panel.btnItalic.performClick();
        editor.panel.btnColor2.performClick();
        save(editor);
        // the last verse of a chapter without a heading
        editor = addBookmark(main, "Exodus", "2", 2);
        editor.panel.btnUnder.performClick();
        save(editor);

        BookmarkListFragment list = (BookmarkListFragment) Launcher.open(main, R.id.navigation_bookmark);
        // Tab 1 lists all bookmarks. Idling lets its page bind before its items are counted.
        list.tabs.getTabAt(1).select();
        Launcher.idle();
        assertEquals(3, list.rvAll.getAdapter().getItemCount());
        // The select buttons toggle filters. Button 0 alone keeps the bold Genesis 1:2. Adding
        // button 1 also keeps the italic Genesis 1:3. Adding button 5 then narrows the list to
        // Genesis 1:3 alone.
        list.arrBtnSelect[0].performClick();
        assertEquals(Arrays.asList("Genesis 1 : 2"), titles(list.rvAll));
        list.arrBtnSelect[1].performClick();
        assertEquals(Arrays.asList("Genesis 1 : 2", "Genesis 1 : 3"), titles(list.rvAll));
        list.arrBtnSelect[5].performClick();
        assertEquals(Arrays.asList("Genesis 1 : 3"), titles(list.rvAll));
        // Clicking the same three buttons again turns their filters off, so the text search below
        // runs over all three bookmarks.
        list.arrBtnSelect[0].performClick();
        list.arrBtnSelect[1].performClick();
        list.arrBtnSelect[5].performClick();
        search(list, "verse 3 of exodus");
        assertEquals(Arrays.asList("Exodus 2 : 3"), titles(list.rvAll));

        list.rvAll.findViewHolderForAdapterPosition(0).itemView.performClick();
        Launcher.idle();
        assertEquals("Exodus 2", ((ArticleListFragment) Launcher.screen(main)).btnTitle.getText().toString());
        // Tapping the row opens the reading at Exodus 2 with text position 2. Titled "Exodus 2 :
        // 3", that is the verse's index in a chapter that has no heading.
        assertEquals(2, Model.getInstance().getSelTextPosition());

        list = (BookmarkListFragment) Launcher.open(main, R.id.navigation_bookmark);
        search(list, "");
        // Called for its layout alone, so findViewHolderForAdapterPosition(0) has a holder to
        // return.
        Launcher.rows(list.rvFolder);
        list.rvFolder.findViewHolderForAdapterPosition(0).itemView.performClick();
        Launcher.idle();
        FolderFragment folder = (FolderFragment) Launcher.screen(main);
        assertEquals("My bookmarks", main.getSupportActionBar().getTitle());
        // Position 0 is the default folder, which holds all three bookmarks because none was saved
        // to another folder.
        assertEquals(3, folder.rv.getAdapter().getItemCount());
        folder.arrBtnSelect[4].performClick();
        assertEquals(Arrays.asList("Genesis 1 : 2"), titles(folder.rv));
        // Button 4 alone leaves Genesis 1:2. Pressing it again clears that filter before the
        // search.
        folder.arrBtnSelect[4].performClick();
        search(folder, "verse 3 of exodus");
        assertEquals(Arrays.asList("Exodus 2 : 3"), titles(folder.rv));
        folder.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Launcher.idle();
        assertEquals("Exodus 2", ((ArticleListFragment) Launcher.screen(main)).btnTitle.getText().toString());
    }

    static java.util.List<String> titles(androidx.recyclerview.widget.RecyclerView list) {
        // Lays the list out first, because findViewHolderForAdapterPosition returns only holders
        // of rows that were laid out. The 4000 high layout in rows must fit every item, or the
        // lookup in the loop returns null.
        Launcher.rows(list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    static void search(androidx.fragment.app.Fragment screen, String text) {
        // Sets the query on the toolbar's search action without submitting it. The filtering
        // follows the text change, and idle runs the work that change posts.
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        Launcher.idle();
    }
}
