/*
 * Tests reading plans through the plan screen. startGospels picks the "Gospels" card, presses
 * start and chooses the second entry of the mode list; day finds the child page for the pager's
 * current item. The tests check the started mode and its days, and that a start time moved back
 * and saved opens the plan at a later day after a reset. They also check that a chapter marked
 * read on the reading page shows as checked in its day, and that a reminder set with the time
 * picker schedules an alarm. That alarm's notification lists the day's chapters, and tapping it
 * reopens the plans. State is read both from the screens and from the Model and DAO singletons.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.PlanCard;

/** Reading plans, their days and reminder, and marking a chapter read. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    /** The day page on show in the plan. */
    static PlanDayFragment day(PlanFragment plans) {
        for (Fragment fragment : plans.getChildFragmentManager().getFragments()) {
            // The pager counts from 0 and curDay from 1, so item 2 matches the page whose curDay
            // is 3. Every child fragment is cast to PlanDayFragment, so a child of another type
            // would throw ClassCastException.
            if (((PlanDayFragment) fragment).curDay == plans.vpDay.getCurrentItem() + 1) return (PlanDayFragment) fragment;
        }
        // Reached when no child page belongs to the current item, for example before the pager has
        // created it.
        throw new AssertionError("no day page");
    }

    /** Starts the Gospels plan in its second mode, two chapters a day. */
    static PlanFragment startGospels(PlanFragment plans) {
        Launcher.click(plans.getView(), "Gospels");
        plans.btnStart.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Lets queued main-thread work run, so the pager and its days exist before callers read
        // them.
        Launcher.idle();
        return plans;
    }

    @Test
    public void aPlanIsStartedInTheChosenModeAndShowsItsDays() {
        MainActivity main = Launcher.launch();
        PlanFragment plans = (PlanFragment) Launcher.open(main, R.id.navigation_plan);
        assertEquals(Arrays.asList("Gospels", "Matthew, Mark and John", "Old Testament", "Genesis, Exodus and Ruth, a chapter a day",
                "Whole Bible", "Every chapter in order"), Launcher.texts(plans.getView().findViewById(R.id.llPlan)));
        startGospels(plans);
        PlanCard plan = Model.getInstance().getPlanCards().get(0);
        assertEquals(1, plan.getCurMode());
        assertTrue(plan.getTimeStart() > 0);
        assertEquals(View.GONE, plans.btnStart.getVisibility());
        assertEquals(4, plans.vpDay.getAdapter().getCount());
        // subList(1, 4) skips the page's first text; in this mode the first day lists two
        // chapters.
        assertEquals(Arrays.asList("Day 1", "Matthew1", "Matthew2"), Launcher.texts(day(plans).getView()).subList(1, 4));

        // kept: after a new start the plan is still started, and opens at today's day
        plan.setTimeStart(System.currentTimeMillis() - 2 * PlanFragment.DAY - 1000);
        // The start time, moved back two days and a second, is saved before the reset. The
        // reopened plan must therefore open at item 2, "Day 3", with the John chapters.
        DAO.getInstance().savePlanTable();
        Launcher.reset();
        plans = (PlanFragment) Launcher.open(Launcher.launch(), R.id.navigation_plan);
        Launcher.click(plans.getView(), "Gospels");
        assertEquals(2, plans.vpDay.getCurrentItem());
        assertEquals(Arrays.asList("Day 3", "John1", "John2"), Launcher.texts(day(plans).getView()).subList(1, 4));
    }

    @Test
    public void aChapterMarkedReadOnTheReadingPageIsCheckedInItsDay() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Matthew", "2", "1"));
        // Before any plan is started, the reading page keeps its check button hidden.
        assertEquals(View.GONE, page.btnCheck.getVisibility());

        PlanFragment plans = startGospels((PlanFragment) Launcher.open(main, R.id.navigation_plan));
        // Called before each findViewHolderForAdapterPosition on the grid, because that method
        // returns null for a position that has no bound holder.
        Launcher.rows(day(plans).rv);
        // Position 1 of day 1 is Matthew 2; the click opens the reading screen at that chapter.
        day(plans).rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Launcher.idle();
        ArticleListFragment reading = (ArticleListFragment) Launcher.screen(main);
        assertEquals("Matthew 2", reading.btnTitle.getText().toString());
        page = Launcher.page(reading);
        // When the page is reached from a plan day, it shows its check button.
        assertEquals(View.VISIBLE, page.btnCheck.getVisibility());
        page.btnCheck.performClick();
        // This ties chapter card 8 to Matthew 2: the card at index 8 must be the one the check
        // button marked read.
        assertTrue(Model.getInstance().getChapterCards().get(8).isRead());

        Launcher.reset();
        plans = (PlanFragment) Launcher.open(Launcher.launch(), R.id.navigation_plan);
        Launcher.click(plans.getView(), "Gospels");
        Launcher.rows(day(plans).rv);
        // After the reset, Matthew 1 is still unchecked and Matthew 2 checked, so the read flag is
        // kept.
        assertEquals(false, ((MaterialCardView) day(plans).rv.findViewHolderForAdapterPosition(0).itemView).isChecked());
        assertEquals(true, ((MaterialCardView) day(plans).rv.findViewHolderForAdapterPosition(1).itemView).isChecked());

        // unread again, the grid's cards are bound anew
        Model.getInstance().getChapterCards().get(8).setRead(false);
        // Only this notify rebinds the holders; without it the card would keep its earlier checked
        // state.
        day(plans).rv.getAdapter().notifyDataSetChanged();
        Launcher.rows(day(plans).rv);
        assertEquals(false, ((MaterialCardView) day(plans).rv.findViewHolderForAdapterPosition(1).itemView).isChecked());
    }

    @Test
    public void theReminderRingsWithTodaysChaptersAndItsTapOpensThePlans() throws Exception {
        MainActivity main = Launcher.launch();
        PlanFragment plans = startGospels((PlanFragment) Launcher.open(main, R.id.navigation_plan));
        // Opens a TimePickerDialog, which the cast below expects.
        plans.btnAlarm.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        // Hour and minute are shown with two digits each, so 8 and 30 become "Reminder 08:30".
        assertEquals("Reminder 08:30", plans.btnAlarm.getText().toString());
        assertEquals(8, Model.getInstance().getPlanCards().get(0).getAlarmHour());

        AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled; sending its PendingIntent runs what the alarm would
        // fire.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        shadowOf(alarmManager).getScheduledAlarms().get(0).operation.send();
        Launcher.idle();
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Gospels", shadowOf(notification).getContentTitle().toString());
        // The content text joins day 1's chapters with ", ".
        assertEquals("Matthew 1, Matthew 2", shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap starts StartPlanActivity rather than MainActivity.
        assertEquals(StartPlanActivity.class.getName(), tap.getComponent().getClassName());
        // The intent that StartPlanActivity starts is kept and passed to Launcher.launch after the
        // reset, and the screen it opens must be the plan screen.
        Intent restart = Launcher.awaitStarted(Robolectric.buildActivity(StartPlanActivity.class, tap).setup().get());
        Launcher.reset();
        plans = (PlanFragment) Launcher.screen(Launcher.launch(restart));

        // no reminder
        Launcher.click(plans.getView(), "Gospels");
        // The picker's neutral button, not its negative one, removes the reminder; the checks
        // below read the alarm list and the button text.
        plans.btnAlarm.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Launcher.idle();
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals("No reminder", plans.btnAlarm.getText().toString());
    }
}
