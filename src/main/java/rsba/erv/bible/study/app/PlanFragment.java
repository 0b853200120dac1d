/*
 * Shows Model's reading plans as a column of tappable cards. Tapping one calls showPlan, which
 * hides that list, shows the plan's detail panel and fills a ViewPager with one PlanDayFragment
 * per day. curPlan is set only by showPlan and is read by plan() and both button handlers, so
 * those handlers rely on a plan having been shown first. Starting a plan stores the chosen mode
 * and the start time, saves the plan table through DAO and redraws the plan. The reminder button
 * stores a time, saves it and schedules an alarm carrying today's chapters, and the static helpers
 * derive the plan's length, today's day and today's chapters from the stored mode and start time.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import rsba.erv.bible.study.app.model.ItemPlanCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.PlanCard;

/**
 * The reading plans (navigation_plan): the list of Model's plans; a chosen plan can be started
 * (in one of its modes), then shows its days, opened at today's, and takes a reminder time.
 */
public class PlanFragment extends Fragment {
    /**
     * Milliseconds in 24 hours, 86,400,000; today() counts whole periods of this length from the
     * start moment, not calendar days.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    View svPlan;
    LinearLayout llDay;
    MaterialButton btnStart, btnAlarm;
    ViewPager vpDay;
    /**
     * Index into Model's plan list of the plan on show; it stays -1 until showPlan sets it, and
     * plan() cannot read a plan at that value.
     */
    int curPlan = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plan, container, false);
        Model.getInstance().setCurPage("");

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_plan));
        setHasOptionsMenu(true);

        svPlan = root.findViewById(R.id.svPlan);
        llDay = root.findViewById(R.id.llDay);
        btnStart = root.findViewById(R.id.btnStart);
        btnAlarm = root.findViewById(R.id.btnAlarm);
        vpDay = root.findViewById(R.id.vpDay);

        LinearLayout llPlan = root.findViewById(R.id.llPlan);
        // One card per plan, in list order, so a card's index is the plan's position in
        // getPlanCards().
        for (int i = 0; i < Model.getInstance().getPlanCards().size(); i++) {
            PlanCard planCard = Model.getInstance().getPlanCards().get(i);
            // a titled text card, as a search result is drawn
            View card = inflater.inflate(R.layout.card_search, llPlan, false);
            ((TextView) card.findViewById(R.id.tvTitle)).setText(planCard.getTitle());
            ((TextView) card.findViewById(R.id.tvText)).setText(planCard.getDesc1());
            // A copy of the loop counter, since the lambda can only capture an effectively final
            // variable.
            final int index = i;
            card.setOnClickListener(v -> showPlan(index));
            llPlan.addView(card);
        }

        btnStart.setOnClickListener(v -> {
            // Example: a modeId of "1,2" splits into two entries and opens a chooser, whose tapped
            // position is passed to start() as the mode index; a modeId without a comma gives one
            // entry and starts mode 0 directly.
            String[] modes = plan().getModeId().split(",");
            if (modes.length > 1) {
                new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.choose_mode))
                        .setItems(modes, (dialog, which) -> start(which)).show();
            } else {
                start(0);
            }
        });
        // The picker opens at the stored hour and minute; its callback stores the new time, saves
        // the plan table, schedules the reminder and relabels the button, in that order. The
        // chapter text for the reminder is worked out once, for the day current when the time is
        // set.
        btnAlarm.setOnClickListener(v -> DailyEditFragment.pickTime(getContext(), inflater, plan().getAlarmHour(), plan().getAlarmMinute(), (view, hour, minute) -> {
            plan().setAlarmHour(hour);
            plan().setAlarmMinute(minute);
            DAO.getInstance().savePlanTable();
            // Plan ids lie below the daily cards' ids, so no request code is shared.
            AlarmReceiver.schedule(getContext(), plan().getId(), "plan", plan().getTitle(), dayChapters(plan()), hour, minute);
            btnAlarm.setText(DailyEditFragment.timeText(getContext(), hour, minute));
        }));
        return root;
    }

    /**
     * Reads the list afresh at curPlan on each call, so it only works after showPlan has set a
     * valid index.
     */
    PlanCard plan() {
        return Model.getInstance().getPlanCards().get(curPlan);
    }

    /** Shows the plan: its start button, or once started its reminder and its days. */
    void showPlan(int index) {
        curPlan = index;
        PlanCard planCard = plan();
        svPlan.setVisibility(View.GONE);
        llDay.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(planCard.getTitle());
        // A plan counts as started once timeStart is above 0; this flag shows exactly one of the
        // start and reminder buttons.
        boolean started = planCard.getTimeStart() > 0;
        btnStart.setVisibility(started ? View.GONE : View.VISIBLE);
        btnAlarm.setVisibility(started ? View.VISIBLE : View.GONE);
        btnAlarm.setText(DailyEditFragment.timeText(getContext(), planCard.getAlarmHour(), planCard.getAlarmMinute()));
        // A plan not yet started gets 0 pages, so its pager stays empty; a started one gets a page
        // for each day up to lastDay.
        final int count = started ? lastDay(planCard) : 0;
        vpDay.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Pages count from 0 and days from 1, so page 0 is day 1; index is the plan's
                // position in Model's list.
                return PlanDayFragment.newInstance(index, position + 1);
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        // Opens at today's page without a scroll animation; e.g. a 10-day plan started 3 full days
        // ago gives today 4 and page 3.
        if (started) vpDay.setCurrentItem(today(planCard) - 1, false);
    }

    /** Starts the plan today in the chosen mode, an index into its modeId list. */
    void start(int mode) {
        // mode is an index into the comma-split modeId list, not one of its values.
        plan().setCurMode(mode);
        // Setting the start to now makes today() return 1 and makes showPlan treat the plan as
        // started.
        plan().setTimeStart(System.currentTimeMillis());
        DAO.getInstance().savePlanTable();
        // Redraws the plan so the reminder button and the day pager replace the start button.
        showPlan(curPlan);
    }

    /** The last day of the plan's current mode. */
    static int lastDay(PlanCard planCard) {
        // Begins at 1 so a mode with no items still yields one day; e.g. current-mode items on
        // days 1, 2, 2 and 3 give 3, while items of other modes are skipped.
        int last = 1;
        for (ItemPlanCard item : planCard.getDayPlanCards()) {
            if (item.getModeId() == planCard.getCurMode()) last = Math.max(last, item.getDay());
        }
        return last;
    }

    /** Days since the start plus one, within the plan's days. */
    static int today(PlanCard planCard) {
        // Integer division drops part days: a start 36 hours ago gives 129,600,000 / 86,400,000 =
        // 1, so day 2. The clamp keeps the result between 1 and lastDay, so a finished plan stays
        // on its last day.
        int day = (int) ((System.currentTimeMillis() - planCard.getTimeStart()) / DAY) + 1;
        return Math.max(1, Math.min(day, lastDay(planCard)));
    }

    /** Today's chapters of the plan, e.g. "Genesis 1, Genesis 2". */
    static String dayChapters(PlanCard planCard) {
        StringBuilder text = new StringBuilder();
        int today = today(planCard);
        // Only items of the current mode and of today's day are joined, in list order; with none
        // the result is empty.
        for (ItemPlanCard item : planCard.getDayPlanCards()) {
            if (item.getModeId() == planCard.getCurMode() && item.getDay() == today) {
                if (text.length() > 0) text.append(", ");
                // chapterOrder is used 1-based, so chapterOrder 1 reads the book at index 0; each
                // entry is that book's title, a space and the chapter number.
                text.append(Model.getInstance().getBookCards().get(item.getChapterOrder() - 1).getTitle()).append(" ").append(item.getChapterNum());
            }
        }
        return text.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // From a plan back to the list, from the list as the system back.
            if (llDay.getVisibility() == View.VISIBLE) {
                // Showing svPlan again restores the list; curPlan keeps its last value until
                // another plan is tapped.
                llDay.setVisibility(View.GONE);
                svPlan.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_plan));
            } else {
                getActivity().onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Model.getInstance().setMainPunkt(true);
    }
}
