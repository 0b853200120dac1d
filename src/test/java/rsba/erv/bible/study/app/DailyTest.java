/*
 * Exercises the daily verse cards: the seeded cards' rows, the add and edit screen, the
 * AlarmManager reminders and the notification they post. Results are read through Robolectric
 * shadows of the alarm, notification, clipboard and toast services. edit fills and saves
 * DailyEditFragment, whose save changes the DailyCard in the Model and sets or cancels its alarm,
 * which alarms() then reads back. Cards are changed directly on Model objects, then checked
 * against what the list shows.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.Model;

/** The daily verses, their editor and their reminders. */
@RunWith(RobolectricTestRunner.class)
public class DailyTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    static String verse(DailyCard card) {
        // Looks the verse up by book id, then chapter and verse through zero-based get() calls.
        // This is what checks that numbChapter and numbText are list indexes.
        return Model.getInstance().getBookCardById(card.getIdBook()).getChapterCards().get(card.getNumbChapter())
                .getTextCards().get(card.getNumbText()).getText();
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Reads the alarms the app scheduled from the shadow of the system AlarmManager. Cancelled
        // alarms drop out of this list.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fills the editor on show: title, the books by title (checked, the rest not) and a reminder time or none. */
    static void edit(MainActivity main, String title, List<String> books, int hour, int minute) {
        DailyEditFragment editor = (DailyEditFragment) Launcher.screen(main);
        editor.tilTitle.getEditText().setText(title);
        // Sets every check box, so any book that is not named ends unchecked rather than left as
        // it was.
        for (CheckBox box : editor.bookChecks) box.setChecked(books.contains(box.getText().toString()));
        editor.btnTime.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // An hour of -1 presses the picker's neutral button, which leaves the card without a
        // reminder. Afterwards getHour gives -1 and no alarm is left.
        if (hour == -1) {
            picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        } else {
            picker.updateTime(hour, minute);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Launcher.idle();
        // The save is clicked only after idling, so the picked time has reached the editor.
        editor.getView().findViewById(R.id.btnSave).performClick();
        Launcher.idle();
    }

    @Test
    public void theSeededCardsShowTheirVerseWhichIsSharedCopiedRefreshedReadAndDeleted() {
        MainActivity main = Launcher.launch();
        DailyCard card = Model.getInstance().getDailyCards().get(1);
        // a verse of a chapter that opens with a heading, whose verse numbers are not indexes plus one
        do {
            // Each getRandom1 call redraws the card's book, chapter and verse. The loop stops on a
            // chapter whose text at index 0 has a nonzero head.
            card.getRandom1();
        } while (Model.getInstance().getBookCardById(card.getIdBook()).getChapterCards().get(card.getNumbChapter())
                .getTextCards().get(0).getHead() == 0);
        DailyListFragment daily = (DailyListFragment) Launcher.open(main, R.id.navigation_daily);
        // The list has one row per seeded card, three in all.
        assertEquals(3, daily.llDaily.getChildCount());
        View view = daily.llDaily.getChildAt(1);
        // Adds one to the chapter index but not to the verse index. In a chapter with a heading at
        // index 0, the text at index n is verse n.
        String reference = Model.getInstance().getBookCardById(card.getIdBook()).getTitle() + " "
                + (card.getNumbChapter() + 1) + ":" + card.getNumbText();
        assertEquals(Arrays.asList("From the Old Testament", reference, verse(card), "Share", "Copy", "New verse", "Edit", "Delete"),
                Launcher.texts(view));
        // The drawn book is one of ids 1 to 3, which matches the "From the Old Testament" title of
        // this card.
        assertTrue(Arrays.asList(1, 2, 3).contains(card.getIdBook()));

        view.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the reference as the subject and the
        // verse as the text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(reference, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(verse(card), share.getStringExtra(Intent.EXTRA_TEXT));
        view.findViewById(R.id.btnCopy).performClick();
        assertEquals(verse(card), ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        card.setDate(0);
        // Setting the date to 0 and then refreshing must stamp a new date and redraw the row with
        // the card's verse.
        view.findViewById(R.id.btnRefresh).performClick();
        assertNotEquals(0, card.getDate());
        assertEquals(verse(card), ((TextView) daily.llDaily.getChildAt(1).findViewById(R.id.tvText)).getText().toString());

        daily.llDaily.getChildAt(1).findViewById(R.id.tvText).performClick();
        Launcher.idle();
        // Tapping the verse text opens the reading at the card's positionChapter.
        assertEquals(card.getPositionChapter(), Model.getInstance().getSelChapterNum());
        assertTrue(Launcher.screen(main) instanceof ArticleListFragment);

        daily = (DailyListFragment) Launcher.open(main, R.id.navigation_daily);
        daily.llDaily.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, daily.llDaily.getChildCount());
        // Delete asks for confirmation, then removes both the row and the card from the Model.
        assertFalse(Model.getInstance().getDailyCards().contains(card));
    }

    @Test
    public void aCardAddedWithARemindersItsAlarmWhichTheCardsEditAndDeleteCancel() {
        MainActivity main = Launcher.launch();
        Launcher.open(main, R.id.navigation_daily);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Launcher.idle();
        // Adds an "Evening" card on Ruth with a reminder at 21:15.
        edit(main, "Evening", Arrays.asList("Ruth"), 21, 15);
        DailyListFragment daily = (DailyListFragment) Launcher.screen(main);
        assertEquals(4, daily.llDaily.getChildCount());
        DailyCard card = Model.getInstance().getDailyCards().get(3);
        // chapterIds holds the chosen books' ids as a comma string: Ruth gives "3" here, and Mark
        // and John give "5,6" later.
        assertEquals(Arrays.asList("Evening", "3", 3, 21, 15), Arrays.asList(card.getTitle(), card.getChapterIds(), card.getIdBook(), card.getHour(), card.getMinute()));
        assertEquals(1_000_004, card.getId());

        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Arrays.asList("daily", "Evening", verse(card)), Arrays.asList(fired.getStringExtra("type"), fired.getStringExtra("title"), fired.getStringExtra("text")));
        // One repeating alarm per card with a reminder. Its request code equals the card id, so
        // each card's PendingIntent is distinct and can be replaced or cancelled on its own.
        assertEquals(card.getId(), shadowOf(alarm.operation).getRequestCode());

        // edited to other books: every verse drawn afterwards comes from them
        daily.llDaily.getChildAt(3).findViewById(R.id.btnEdit).performClick();
        Launcher.idle();
        assertEquals("Evening", ((DailyEditFragment) Launcher.screen(main)).tilTitle.getEditText().getText().toString());
        edit(main, "Night", Arrays.asList("Mark", "John"), -1, -1);
        // Saving with no time clears the hour to -1 and cancels the card's alarm.
        assertEquals(Arrays.asList("Night", "5,6", -1), Arrays.asList(card.getTitle(), card.getChapterIds(), card.getHour()));
        assertEquals(0, alarms().size());
        // Twenty draws must each land in book 5 or 6, the ids of the books now checked.
        for (int i = 0; i < 20; i++) {
            card.getRandom1();
            assertTrue(card.getIdBook() == 5 || card.getIdBook() == 6);
        }

        daily = (DailyListFragment) Launcher.screen(main);
        daily.llDaily.getChildAt(3).findViewById(R.id.btnEdit).performClick();
        Launcher.idle();
        edit(main, "Night", Arrays.asList("Mark", "John"), 6, 0);
        // Setting a time again schedules one alarm, and deleting the card cancels it.
        assertEquals(1, alarms().size());
        ((DailyListFragment) Launcher.screen(main)).llDaily.getChildAt(3).findViewById(R.id.btnDelete).performClick();
        Launcher.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, alarms().size());
    }

    @Test
    public void aCardNeedsABook() {
        MainActivity main = Launcher.launch();
        Launcher.open(main, R.id.navigation_daily);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Launcher.idle();
        edit(main, "Empty", Arrays.asList(), -1, -1);
        // With no book checked, the save shows a toast, stays on the editor and adds no card,
        // leaving the three seeded ones.
        assertEquals("Choose at least one book", ShadowToast.getTextOfLatestToast());
        assertTrue(Launcher.screen(main) instanceof DailyEditFragment);
        assertEquals(3, Model.getInstance().getDailyCards().size());
    }

    @Test
    public void theAlarmPostsANotificationWhoseTapOpensTheDailyList() throws Exception {
        MainActivity main = Launcher.launch();
        Launcher.open(main, R.id.navigation_daily);
        ((DailyListFragment) Launcher.screen(main)).llDaily.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        Launcher.idle();
        edit(main, "Morning", Arrays.asList("Genesis"), 7, 0);

        // Sending the alarm's PendingIntent by hand runs what the alarm would deliver, which posts
        // the notification on the "sinodal_channel" channel.
        alarms().get(0).operation.send();
        Launcher.idle();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("sinodal_channel", notification.getChannelId());
        assertEquals("Morning", shadowOf(notification).getContentTitle().toString());
        assertEquals(verse(Model.getInstance().getDailyCards().get(0)), shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartDailyActivity.class.getName(), tap.getComponent().getClassName());
        // The tap starts StartDailyActivity, which starts another intent. Launching the app with
        // that intent after a reset must end on the daily list.
        Intent restart = Launcher.awaitStarted(Robolectric.buildActivity(StartDailyActivity.class, tap).setup().get());
        Launcher.reset();
        assertTrue(Launcher.screen(Launcher.launch(restart)) instanceof DailyListFragment);
    }

    @Test
    public void aCardDrawsANewVerseOnANewDayOnly() {
        MainActivity main = Launcher.launch();
        DailyCard card = Model.getInstance().getDailyCards().get(0);
        long now = System.currentTimeMillis();
        card.setDate(now);
        // isNewDay compares a time against the stored date: the same instant is not a new day, and
        // one day later is.
        assertFalse(card.isNewDay(now));
        assertTrue(card.isNewDay(now + 24 * 60 * 60 * 1000L));
        card.setDate(now - 2 * 24 * 60 * 60 * 1000L);
        Launcher.open(main, R.id.navigation_daily);
        // Opening the daily list with a date two days old restamps the card, so the current time
        // is no longer a new day for it.
        assertFalse(card.isNewDay(System.currentTimeMillis()));
    }
}
