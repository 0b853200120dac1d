/*
 * Lists the sections of Model's current chapter, showing only text cards whose head value is 0, in
 * a five-column grid. Choosing one stores its index in the chapter and in Model and navigates to
 * the article list. The toolbar's back arrow navigates to the chapter screen. The fragment must be
 * hosted by MainActivity, because it casts its activity to reach the action bar and navController.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

public class SubchapterFragment extends Fragment {


    RecyclerView rv;
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Factory that stores the given index in the arguments bundle under section_number.
     */
    public static SubchapterFragment newInstance(int index) {

        SubchapterFragment fragment = new SubchapterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Records in Model that the current page is "subchapter".
        Model.getInstance().setCurPage("subchapter");

        View root = inflater.inflate(R.layout.fragment_chapter, container, false);

        Toolbar myToolbar = (Toolbar) root.findViewById(R.id.toolbar);


        // The navigation icon is tinted with the text color, and the arrow's clicks reach
        // onOptionsItemSelected as android.R.id.home.
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        myToolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));

        ((MainActivity)getActivity()).setSupportActionBar(myToolbar);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(Model.getInstance().getCurBookCard().getTitle() + " " + Model.getInstance().getCurChapterCard().getTitle());

        setHasOptionsMenu(true);

        rv=(RecyclerView)root.findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        GridLayoutManager llm = new GridLayoutManager(getActivity().getBaseContext(), 5);
        rv.setLayoutManager(llm);


        // After filtering, list indexes no longer match the chapter's own card list. If the
        // chapter holds cards with head values 1, 0, 0, index 0 here is the chapter's second card.
        ArrayList<TextCard> textCards = new ArrayList<TextCard>();

        for (TextCard textCard: Model.getInstance().getCurChapterCard().getTextCards()) {
            if (textCard.getHead() == 0) {
                textCards.add(textCard);
            }
        }

        SubchapterAdapter textAdapter = new SubchapterAdapter(this, textCards);
        rv.setAdapter(textAdapter);

        setHasOptionsMenu(true);

        return root;
    }





    /**
     * pos is an index into the filtered list, and it is stored unchanged both as the chapter's
     * numbTextCard and as Model's selected text position.
     */
    void setSubchapter(int pos) {

        Model.getInstance().getCurChapterCard().setNumbTextCard(pos);
        Model.getInstance().setSelTextPosition(pos);

        ((MainActivity)getActivity()).navController.navigate(R.id.navigation_article_list);



    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The back arrow navigates to the chapter destination and returns true, so the event
            // is consumed here.
            case android.R.id.home:
                ((MainActivity)getActivity()).navController.navigate(R.id.navigation_chapter);
                return true;

            default:
                // Any other menu item goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
