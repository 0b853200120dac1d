/*
 * Shows the chapters of the book held in Model as the current book, in a five-column grid whose
 * cells come from ChapterAdapter. Tapping a chapter stores its position in Model as the selected
 * chapter and navigates to the subchapter screen. The toolbar back icon goes to the book screen
 * through the NavController, not through a back press.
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

import rsba.erv.bible.study.app.model.Model;

public class ChapterFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    RecyclerView rv;

    /**
     * Stores the index in the arguments bundle, which the framework keeps when the fragment is
     * recreated.
     */
    public static ChapterFragment newInstance(int index) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Model.getInstance().setCurPage("chapter");

        View root = inflater.inflate(R.layout.fragment_chapter, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(Model.getInstance().getCurBookCard().getTitle());
        setHasOptionsMenu(true);

        rv = root.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // Five chapter cells are shown per row.
        GridLayoutManager llm = new GridLayoutManager(getActivity().getBaseContext(), 5);
        rv.setLayoutManager(llm);
        ChapterAdapter adapter = new ChapterAdapter(this, Model.getInstance().getCurBookCard().getChapterCards());
        rv.setAdapter(adapter);

        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void setChapter(int position) {
        // The number is stored before navigating so that the subchapter screen can read it from
        // Model.
        Model.getInstance().setSelChapterNum(position);
        ((MainActivity) getActivity()).navController.navigate(R.id.navigation_subchapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The toolbar navigation icon arrives as android.R.id.home and explicitly opens the book
        // screen.
        if (id == android.R.id.home) {
            ((MainActivity) getActivity()).navController.navigate(R.id.navigation_book);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
