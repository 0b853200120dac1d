/*
 * Searches verse text across all books, across books whose getMade() equals the chosen scope, or
 * within the current book only, and lists each hit as a tappable card. A query submitted in the
 * toolbar SearchView or a scope-button tap stores searchText or curType, shows a progress dialog
 * and starts a worker thread that runs runnable. search() fills the static cards list and
 * searchCount on that thread, then a runnable posted to llArticle swaps the cards into the layout,
 * updates the count and hides the dialog. Tapping a card stores the chapter and verse position in
 * the Model singleton and navigates to the article list.
 */
package rsba.erv.bible.study.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import rsba.erv.bible.study.app.model.BookCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

public class SearchFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    MaterialButton btnAll, btnOT,btnNT, btnBookName;
    SearchView searchView;
    ScrollView svArticle;
    TextView tvCount;
    LinearLayout llArticle;
    ProgressDialog progressDialog;
    /**
     * Scope of the search: 0 searches every book, 1 and 2 are compared with each book's getMade()
     * value, and 3 limits the search to the current book.
     */
    int curType = 0;
    String searchText = "";
    int searchCount = 0;
    /**
     * Read from a string resource in onCreateView; cards are built only while searchCount stays
     * below it, but every match is still counted.
     */
    int maxCount = 0;
    /**
     * Static, so the list is shared by all instances of this fragment; each search clears it
     * before refilling it.
     */
    static ArrayList<MaterialCardView> cards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Model.getInstance().setCurPage("");
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        maxCount = Integer.parseInt(getResources().getString(R.string.numb_max_search));

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.wait));

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        // The back icon is tinted with the app's text colour so it matches the toolbar text.
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(Model.getInstance().getCurBookCard().getTitle() + " " + Model.getInstance().getCurChapterCard().getTitle());
        setHasOptionsMenu(true);
        tvCount = root.findViewById(R.id.tvCount);
        tvCount.setText(getResources().getString(R.string.showing) + " 0 " + getResources().getString(R.string.results));


        btnAll = root.findViewById(R.id.btnAll);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(0);
            }
        });
        // Starts checked because curType begins at 0, the all-books scope.
        btnAll.setChecked(true);
        btnOT = root.findViewById(R.id.btnOT);
        btnOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(1);
            }
        });


        btnNT = root.findViewById(R.id.btnNT);
        btnNT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(2);
            }
        });

        btnBookName = root.findViewById(R.id.btnBookName);
        btnBookName.setText(Model.getInstance().getCurBookCard().getTitle());
        btnBookName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(3);
            }
        });

        svArticle = root.findViewById(R.id.svArticle);
        llArticle = root.findViewById(R.id.llArticle);
        return root;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        // The search field is shown expanded, but its focus is cleared and the keyboard hidden so
        // the keyboard does not pop up when the page opens.
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchText = s;
                progressDialog.show();
                new Thread(runnable).start();
                // Returning false lets the SearchView perform its own default handling of the
                // submit after the search thread has started.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; a search starts only on submit or a scope change.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item's action view handles its own input, so selecting the item is
            // consumed here.
            return true;
        }
        if (id == android.R.id.home) {
            // The toolbar's home button acts the same as the system back button.
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unchecks all four scope buttons, then checks the one matching t, so any value outside 0 to 3
     * leaves none checked. It then reruns the search with the last submitted searchText; before
     * any submit that text is empty and the result is zero cards.
     */
    void setType(int t){
        curType = t;
        btnAll.setChecked(false);
        btnOT.setChecked(false);
        btnNT.setChecked(false);
        btnBookName.setChecked(false);
        if(t == 0) btnAll.setChecked(true);
        if(t == 1) btnOT.setChecked(true);
        if(t == 2) btnNT.setChecked(true);
        if(t == 3) btnBookName.setChecked(true);
        progressDialog.show();
        new Thread(runnable).start();
    }

    /**
     * search() runs on a worker thread; the card list is attached to llArticle only inside a
     * runnable posted to it, because views can only be added to the hierarchy on the main thread.
     * If the page is left before the search ends, its view is gone and the runnable never runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            search();
            llArticle.post(new Runnable() {
                @Override
                public void run() {
                    llArticle.removeAllViews();
                    for(MaterialCardView card: cards){
                        llArticle.addView(card);
                    }
                    tvCount.setText(getResources().getString(R.string.showing) + " " + String.valueOf(searchCount) + " " + getResources().getString(R.string.results));
                    // hide() keeps the dialog object, so later searches can call show() on it
                    // again.
                    progressDialog.hide();
                }
            });
        }
    };

    /**
     * Runs on the worker thread and touches only the cards list and searchCount, leaving views
     * that are already attached alone. Results come in book order, then chapter order, then verse
     * order.
     */
    void search(){
        cards.clear();
        searchCount = 0;
        for(BookCard bookCard: Model.getInstance().getBookCards()){
            // Queries of zero or one character match nothing; for example, searching "a" leaves
            // zero cards and a count of 0.
            if(searchText.length()>1){
                // With curType 0, every book passes. With 1 or 2, a book passes only when
                // getMade() equals curType. With 3, curType>2 holds, and the negated clause then
                // rejects every book whose id differs from the current book's id.
                if(curType == 0 || ((curType>2 || bookCard.getMade()==curType) && (!(curType==3 && bookCard.getId() !=Model.getInstance().getCurBookCard().getId()) ))) {
                    for (ChapterCard chapterCard : bookCard.getChapterCards()) {
                        for (int i=0; i<chapterCard.getTextCards().size(); i++) {
                            // indexOf gives a case-sensitive substring match, so "Love" does not
                            // match "love".
                            if (chapterCard.getTextCards().get(i).getText().indexOf(searchText) >= 0) {
                                searchCount++;
                                // The check is strict, so with maxCount 100 at most 99 cards are
                                // built, while tvCount can still report, for example, 250 matches.
                                if(searchCount<maxCount){
                                    // The card is inflated with no parent, using llArticle's
                                    // context; it is added to the layout later on the main thread.
                                    MaterialCardView cardView = (MaterialCardView) LayoutInflater.from(llArticle.getContext()).inflate(R.layout.card_search, null, false);
                                    TextView tvTitle = cardView.findViewById(R.id.tvTitle);
                                    // The verse number is the verse's position, which a heading row
                                    // before verse 1 keeps from matching its index.
                                    tvTitle.setText(bookCard.getTitle() + " " + chapterCard.getTitle() + ":" + chapterCard.getTextCards().get(i).getPosition());
                                    TextView tvText = cardView.findViewById(R.id.tvText);
                                    String s = chapterCard.getTextCards().get(i).getText();
                                    if (searchText.length() > 0) {
                                        // replace marks every occurrence in the verse, and the
                                        // markup shows the match as bold red once it is rendered
                                        // by Html.fromHtml below.
                                        s = s.replace(searchText, "<font color=\"#EF2A2A\"><b>" + searchText + "</b></font>");
                                    }
                                    tvText.setText(Html.fromHtml(s));
                                    // The anonymous click listener can capture only an effectively
                                    // final local, so the loop index is copied here.
                                    int finalI = i;
                                    cardView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(cardView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                            Model.getInstance().setSelChapterNum(chapterCard.getPosition());
                                            // The stored verse position depends on the chapter's
                                            // first text card. If that card's getHead() is 1, the
                                            // position is used as is; otherwise it is reduced by
                                            // one, so a verse at position 5 is stored as 4.
                                            if(chapterCard.getTextCards().get(0).getHead() == 1){
                                                Model.getInstance().setSelTextPosition(chapterCard.getTextCards().get(finalI).getPosition());
                                            }else{
                                                Model.getInstance().setSelTextPosition(chapterCard.getTextCards().get(finalI).getPosition()-1);
                                            }
                                            ((MainActivity) getActivity()).navController.navigate(R.id.navigation_article_list);
                                        }
                                    });
                                    cards.add(cardView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
