/*
 * Shows the bookmark cards that belong to the folder currently held by the shared Model singleton,
 * filtered by search text and by two groups of toggle buttons. The first four toggles filter by
 * text style and bookmark flag, and the other ten filter by highlight color. Every toggle click
 * and every change to the search query calls reload, which rebuilds the card list from the Model
 * and sets a new adapter on the RecyclerView. openBookmark writes the chosen chapter and verse
 * position into the Model and navigates to the article list, where that selection is read.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.Model;

public class FolderFragment extends Fragment  {
    RecyclerView rv;
    int position = 0;
    int curFilter = -1;
    /**
     * Current search query; empty means the text filter passes every card, and it is replaced on
     * each keystroke in the toolbar search view.
     */
    String searchText = "";
    /**
     * Indices 0 to 3 are the style toggles and 4 to 13 the color toggles; reload tests isChecked
     * by these exact indices, so the assignment order below must match the order of the conditions
     * there.
     */
    MaterialButton[] arrBtnSelect = new MaterialButton[14];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_folder, container, false);

        arrBtnSelect[0] = (MaterialButton)root.findViewById(R.id.btnBold);
        arrBtnSelect[1] = (MaterialButton)root.findViewById(R.id.btnItalic);
        arrBtnSelect[2] = (MaterialButton)root.findViewById(R.id.btnUnder);
        arrBtnSelect[3] = (MaterialButton)root.findViewById(R.id.btnBookmark);

        arrBtnSelect[4] = (MaterialButton)root.findViewById(R.id.btnColor1);
        arrBtnSelect[5] = (MaterialButton)root.findViewById(R.id.btnColor2);
        arrBtnSelect[6] = (MaterialButton)root.findViewById(R.id.btnColor3);
        arrBtnSelect[7] = (MaterialButton)root.findViewById(R.id.btnColor4);
        arrBtnSelect[8] = (MaterialButton)root.findViewById(R.id.btnColor5);
        arrBtnSelect[9] = (MaterialButton)root.findViewById(R.id.btnColor6);
        arrBtnSelect[10] = (MaterialButton)root.findViewById(R.id.btnColor7);
        arrBtnSelect[11] = (MaterialButton)root.findViewById(R.id.btnColor8);
        arrBtnSelect[12] = (MaterialButton)root.findViewById(R.id.btnColor9);
        arrBtnSelect[13] = (MaterialButton)root.findViewById(R.id.btnColor10);

        // Initial look: color toggles (index above 3) start with a transparent icon tint and style
        // toggles with the text color, all on a transparent background. Making them checkable lets
        // each click flip isChecked, which reload then reads.
        for (int li = 0; li < arrBtnSelect.length; li++) {
            if (li>3) {
                arrBtnSelect[li].setIconTintResource(R.color.color_trans);
            } else {
                arrBtnSelect[li].setIconTintResource(R.color.color_text);
            }
            arrBtnSelect[li].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_trans));
            arrBtnSelect[li].setCheckable(true);
        }

        for (int li = 0; li < arrBtnSelect.length; li++) {
            // The anonymous listener can only capture an effectively final copy of the loop index.
            int finalI = li;
            arrBtnSelect[li].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MaterialButton flips a checkable button's state before the click listener
                    // runs, so isChecked here is the state after this click: checked gets a
                    // highlighted background and unchecked goes back to the initial look.
                    if (arrBtnSelect[finalI].isChecked()) {
                        arrBtnSelect[finalI].setIconTintResource(R.color.color_text);
                        arrBtnSelect[finalI].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_text_trans10));
                    } else {
                        if (finalI>3) {
                            arrBtnSelect[finalI].setIconTintResource(R.color.color_trans);
                        } else {
                            arrBtnSelect[finalI].setIconTintResource(R.color.color_text);
                        }
                        arrBtnSelect[finalI].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_trans));
                    }
                    // Every toggle change re-filters at once; no separate apply step exists.
                    reload();
                }
            });
        }

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(Model.getInstance().getCurFolderCard().getTitle());
        setHasOptionsMenu(true);

        rv = (RecyclerView)root.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity().getBaseContext());
        rv.setLayoutManager(layoutManager);

        setHasOptionsMenu(true);

        // Builds the first list with an empty query and no toggles checked, so the folder's cards
        // are limited only by their folder id.
        reload();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new list on each call by scanning every bookmark card in the Model. A card is kept
     * only if it passes the folder, search, style and color tests, and the style and color tests
     * must both pass.
     */
    void reload() {
        ArrayList<BookmarkCard> cards = new ArrayList<>();
        for(BookmarkCard card:Model.getInstance().getBookmarkCards()) {
            // Only cards whose folder id equals the current folder card's id are considered.
            if (card.getIdFolder() == Model.getInstance().getCurFolderCard().getId()) {
                // Empty search matches everything; otherwise the verse text is matched
                // case-insensitively as a substring. The verse is found by the card's chapter
                // index and its position, the verse number; a heading row before verse 1 shifts
                // its index by one.
                ChapterCard chapterCard = Model.getInstance().getChapterCards().get(card.getNumbChapter());
                // Example: for verse 5 with a heading row (head 1) the index is 5 - 1 + 1 = 5, and
                // with no heading (head 0) it is 4.
                if (searchText.length()==0 || chapterCard.getTextCards().get(card.getNumbText() - 1 + chapterCard.getTextCards().get(0).getHead()).getText().toLowerCase().indexOf(searchText.toLowerCase()) >= 0) {
                    // Style test: with no style toggle checked every card passes. Otherwise the
                    // card is skipped unless at least one checked toggle matches a flag equal to
                    // 1. Example: with Bold and Underline checked, a card with bold 0 and under 1
                    // is kept, and one with both 0 is skipped.
                    if (!(!arrBtnSelect[0].isChecked() && !arrBtnSelect[1].isChecked() && !arrBtnSelect[2].isChecked() && !arrBtnSelect[3].isChecked()) && !(arrBtnSelect[0].isChecked() && card.getBold() == 1) && !(arrBtnSelect[1].isChecked() && card.getItalic() == 1) && !(arrBtnSelect[2].isChecked() && card.getUnder() == 1) && !(arrBtnSelect[3].isChecked() && card.getBookmark() == 1)) {
                        continue;
                    }
                    // Color test, same rule: with no color toggle checked every card passes;
                    // otherwise the card's color must equal, ignoring case, the selColor string of
                    // at least one checked toggle.
                    if (!(!arrBtnSelect[4].isChecked() && !arrBtnSelect[5].isChecked() && !arrBtnSelect[6].isChecked() && !arrBtnSelect[7].isChecked() && !arrBtnSelect[8].isChecked() && !arrBtnSelect[9].isChecked() && !arrBtnSelect[10].isChecked() && !arrBtnSelect[11].isChecked() && !arrBtnSelect[12].isChecked() && !arrBtnSelect[13].isChecked()) && !(arrBtnSelect[4].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor1)) == 0) && !(arrBtnSelect[5].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor2)) == 0) && !(arrBtnSelect[6].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor3)) == 0) && !(arrBtnSelect[7].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor4)) == 0) && !(arrBtnSelect[8].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor5)) == 0) && !(arrBtnSelect[9].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor6)) == 0) && !(arrBtnSelect[10].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor7)) == 0) && !(arrBtnSelect[11].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor8)) == 0) && !(arrBtnSelect[12].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor9)) == 0) && !(arrBtnSelect[13].isChecked() && card.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor10)) == 0)) {
                        continue;
                    }
                    cards.add(card);
                }
            }
        }
        // A fresh adapter is given this fragment and the filtered list on each reload.
        FolderAdapter adapter = new FolderAdapter(this, cards);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through the activity's onBackPressed, so it follows the same
        // page-based back rules as the system back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book_list, menu) ;
        super.onCreateOptionsMenu(menu, inflater);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Submitting does nothing extra; each text change stores the query and reloads, so
        // clearing the field shows the unfiltered folder again.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                searchText = s;
                reload();
                return false;
            }
        }) ;
    }

    /**
     * Opens the article list at a bookmark, storing the chapter index as is and the verse number
     * as a zero-based position, so verse 1 becomes position 0.
     */
    void openBookmark(BookmarkCard bookmarkCard) {
        Model.getInstance().setSelChapterNum(bookmarkCard.getNumbChapter());
        Model.getInstance().setSelTextPosition(bookmarkCard.getNumbText() - 1);

        ((MainActivity)getActivity()).navController.navigate(R.id.navigation_article_list);
    }

}
