/*
 * Drives the note list through the app's own screens under Robolectric. The test adds, edits and
 * deletes notes, and calls restartAtNotes after each change, so every assertion reads the list as
 * rebuilt after Launcher.reset. notes() turns each row into "title: text" from the row's first and
 * third texts. add waits a few milliseconds before opening the add dialog, so notes added one
 * after another get distinct times. tearDown resets after each test.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The notes, each change kept across a new start. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so the next test starts from the state that
        // Launcher.reset leaves.
        Launcher.reset();
    }

    /** Starts the app anew and opens the notes. */
    static NoteListFragment restartAtNotes() {
        Launcher.reset();
        // The menu id picks the note list; the cast throws ClassCastException if that id opens
        // another screen.
        return (NoteListFragment) Launcher.open(Launcher.launch(), R.id.navigation_note_list);
    }

    /** Titles and texts of the notes shown, without their dates. */
    static List<String> notes(NoteListFragment notes) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < notes.llNote.getChildCount(); i++) {
            List<String> texts = Launcher.texts(notes.llNote.getChildAt(i));
            // Index 2 skips index 1, the date, so a row with texts [Second, date, two] gives
            // "Second: two". A row with fewer than three texts throws IndexOutOfBoundsException.
            out.add(texts.get(0) + ": " + texts.get(2));
        }
        return out;
    }

    static void add(NoteListFragment notes, String title, String text) throws InterruptedException {
        Thread.sleep(5); // notes are ordered by their time
        // Opens the add dialog through the activity's options menu; both fields are then filled,
        // and the positive button confirms.
        shadowOf(notes.getActivity()).clickMenuItem(R.id.action_add);
        Launcher.dialogText(R.id.tilTitle, title);
        Launcher.dialogText(R.id.tilText, text);
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void notesAreAddedNewestFirstEditedAndDeletedAndKept() throws Exception {
        NoteListFragment notes = restartAtNotes();
        add(notes, "First", "one");
        add(notes, "Second", "two");
        notes = restartAtNotes();
        // The later note is listed first, so this order depends on the sleep in add.
        assertEquals(Arrays.asList("Second: two", "First: one"), notes(notes));

        // Child 1 is "First" in the order checked above; clicking the row opens its dialog, and
        // only the text field is changed, so the title stays.
        notes.llNote.getChildAt(1).performClick();
        Launcher.dialogText(R.id.tilText, "one, edited");
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        notes = restartAtNotes();
        assertEquals(Arrays.asList("Second: two", "First: one, edited"), notes(notes));

        // Child 0 is "Second"; its delete button asks for a confirmation, which the positive
        // button gives.
        notes.llNote.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        notes = restartAtNotes();
        assertEquals(Arrays.asList("First: one, edited"), notes(notes));
    }
}
