/*
 * Shows one day of a reading plan: its date, "day N" and a two-column grid of that day's chapters.
 * newInstance stores the plan index and day number as arguments. onCreate reads them, and
 * onCreateView looks the plan up in the Model and keeps only items for this day in the plan's
 * current mode. openText records the chosen chapter and a text position of 0 in the Model, then
 * navigates to the article list.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rsba.erv.bible.study.app.model.ItemPlanCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.PlanCard;

public class PlanDayFragment extends Fragment {
    TextView tvDate;
    TextView tvDay;
    LinearLayout llBook;
    RecyclerView rv;

    private static final String ARG_PLAN = "curPlan";
    private static final String ARG_DAY = "curDay";
    /**
     * curDay is 1-based: day 1 falls on the plan's start date.
     */
    int curPlan = 0, curDay = 0;
    PlanCard planCard;

    View root;

    public PlanDayFragment() {
    }

    public static PlanDayFragment newInstance(int curPlan, int curDay) {
        PlanDayFragment fragment = new PlanDayFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAN, curPlan);
        args.putInt(ARG_DAY, curDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            curPlan = getArguments().getInt(ARG_PLAN);
            curDay = getArguments().getInt(ARG_DAY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_plan_day, container, false);
        planCard = Model.getInstance().getPlanCards().get(curPlan);
        tvDate = root.findViewById(R.id.tvDate);
        // Adds whole 24-hour steps: day 3 gives timeStart plus 2 × 86400000 ms.
        long date = planCard.getTimeStart() + ((curDay - 1) * 24 * 60 * 60 * 1000L);
        // Formats as day of month, full month name and weekday, for example "05 March, Tuesday",
        // in the default locale.
        String curDateTime = new SimpleDateFormat("dd MMMM, EEEE").format(new Date(date));
        tvDate.setText(curDateTime);
        tvDay = root.findViewById(R.id.tvDay);
        tvDay.setText(getResources().getString(R.string.day) + " " + String.valueOf(curDay));


        rv = root.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        GridLayoutManager llm = new GridLayoutManager(this.getActivity().getBaseContext(), 2);
        rv.setLayoutManager(llm);
        ArrayList<ItemPlanCard> itemPlanCards = new ArrayList<>();
        for (ItemPlanCard itemPlanCard : planCard.getDayPlanCards()) {
            // Items for other days or for a mode other than the plan's current one are left out.
            if (itemPlanCard.getDay() == curDay && itemPlanCard.getModeId() == planCard.getCurMode()) {
                itemPlanCards.add(itemPlanCard);
            }
        }
        PlanDayAdapter ca = new PlanDayAdapter(this, itemPlanCards);
        rv.setAdapter(ca);
        rv.getAdapter().notifyDataSetChanged();


        // Inflate the layout for this fragment
        return root;


    }

    /**
     * Makes the same 1-based to global conversion as PlanDayAdapter; position 0 opens the chapter
     * at its start.
     */
    void openText(ItemPlanCard itemPlanCard) {
        Model.getInstance().setSelChapterNum(Model.getInstance().getBookCards().get(itemPlanCard.getChapterOrder() - 1).getChapterCards().
                get(itemPlanCard.getChapterNum() - 1).getPosition());
        Model.getInstance().setSelTextPosition(0);

        ((MainActivity) getActivity()).navController.navigate(R.id.navigation_article_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a new layout pass of the page each time it returns to the foreground.
        root.requestLayout();
    }
}
