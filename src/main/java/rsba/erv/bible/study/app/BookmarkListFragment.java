/*
 * Shows the user's bookmarks in two tabs: a list of bookmark folders, and a flat list of every
 * bookmark narrowed by search text and by 14 toggle buttons for style and colour. Both lists are
 * rebuilt from the shared Model singleton, each time with a fresh adapter. The toolbar search
 * field rebuilds both lists, and the toggle buttons rebuild only the flat list. Folder edits and
 * deletes act on the folder the row adapter stored in Model as the current folder before opening
 * the popup, then persist through DAO. onCreateView must create the RecyclerViews and the button
 * array before the first reload calls, because those calls read them.
 */
package rsba.erv.bible.study.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.Model;

public class BookmarkListFragment extends Fragment {

    LinearLayout llStandart, llAll;
    RecyclerView rvFolder, rvAll;
    TabLayout tabs;
    /**
     * Holds the tab position read back by reload().
     */
    int curTab = 0;
    /**
     * Indices 0–3 are the style filters (bold, italic, underline, bookmark) and 4–13 are the
     * colour filters, matched in order against selColor1 to selColor10; reloadAll depends on this
     * order.
     */
    MaterialButton[] arrBtnSelect = new MaterialButton[14];
    int curFilter = -1;
    /**
     * Shared filter for both lists; an empty string turns text filtering off. It is a field of the
     * fragment, so it keeps its value when the view is rebuilt, and onCreateOptionsMenu then puts
     * it back into the search field.
     */
    String searchText = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_bookmark_list, container, false);
        Model.getInstance().setCurPage("");

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        // Tints the back icon with the text colour so it matches the title.
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_bookmark));
        // Needed so onCreateOptionsMenu runs and the search action is added.
        setHasOptionsMenu(true);

        rvFolder = root.findViewById(R.id.rvFolder);
        rvFolder.setHasFixedSize(true);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager llmFolder = new GridLayoutManager(getActivity().getBaseContext(), 1);
        rvFolder.setLayoutManager(llmFolder);

        rvAll = root.findViewById(R.id.rvAll);
        rvAll.setHasFixedSize(true);
        GridLayoutManager llmAll = new GridLayoutManager(getActivity().getBaseContext(), 1);
        rvAll.setLayoutManager(llmAll);

        // Runs before the buttons are set up, because it reads only searchText and the Model's
        // folders.
        reloadStandart();

        // кнопки выбора
        arrBtnSelect[0] = root.findViewById(R.id.btnBold);
        arrBtnSelect[1] = root.findViewById(R.id.btnItalic);
        arrBtnSelect[2] = root.findViewById(R.id.btnUnder);
        arrBtnSelect[3] = root.findViewById(R.id.btnBookmark);
        arrBtnSelect[4] = root.findViewById(R.id.btnColor1);
        arrBtnSelect[5] = root.findViewById(R.id.btnColor2);
        arrBtnSelect[6] = root.findViewById(R.id.btnColor3);
        arrBtnSelect[7] = root.findViewById(R.id.btnColor4);
        arrBtnSelect[8] = root.findViewById(R.id.btnColor5);
        arrBtnSelect[9] = root.findViewById(R.id.btnColor6);
        arrBtnSelect[10] = root.findViewById(R.id.btnColor7);
        arrBtnSelect[11] = root.findViewById(R.id.btnColor8);
        arrBtnSelect[12] = root.findViewById(R.id.btnColor9);
        arrBtnSelect[13] = root.findViewById(R.id.btnColor10);

        // Style buttons keep a visible icon while unchecked; colour buttons (index above 3) get a
        // transparent icon tint. Every button starts with a transparent background and is made
        // checkable, so each click flips its checked state.
        for (int i = 0; i < arrBtnSelect.length; i++) {
            if (i > 3) {
                arrBtnSelect[i].setIconTintResource(R.color.color_trans);
            } else {
                arrBtnSelect[i].setIconTintResource(R.color.color_text);
            }
            arrBtnSelect[i].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_trans));
            arrBtnSelect[i].setCheckable(true);
        }

        // нажатие сами кнопки
        for (int i = 0; i < arrBtnSelect.length; i++) {
            // The loop variable i is not effectively final, so the anonymous listener gets its
            // index through init(i), which stores it in buttonIndex and returns the listener
            // itself.
            arrBtnSelect[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checkable button has already flipped its checked state when this listener
                    // runs, so isChecked() is the new state. A checked button gets a tinted
                    // background, and an unchecked one returns to the look set in the setup loop.
                    if (arrBtnSelect[buttonIndex].isChecked()) {
                        arrBtnSelect[buttonIndex].setIconTintResource(R.color.color_text);
                        arrBtnSelect[buttonIndex].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_text_trans10));
                    } else {
                        if (buttonIndex > 3) {
                            arrBtnSelect[buttonIndex].setIconTintResource(R.color.color_trans);
                        } else {
                            arrBtnSelect[buttonIndex].setIconTintResource(R.color.color_text);
                        }
                        arrBtnSelect[buttonIndex].setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_trans));
                    }
                    // Rebuilds the flat list, because reloadAll reads the checked states directly
                    // from the buttons.
                    reloadAll();
                }

                int buttonIndex;

                private View.OnClickListener init(int ind) {
                    buttonIndex = ind;
                    return this;
                }
            }.init(i));
        }

        // Must run after all 14 buttons are assigned, because reloadAll calls isChecked() on each
        // of them.
        reloadAll();

        llStandart = root.findViewById(R.id.llStandart);
        llAll = root.findViewById(R.id.llAll);

        // The folder tab is shown first, matching tab 0, which is selected once tabs are added.
        llStandart.setVisibility(View.VISIBLE);
        llAll.setVisibility(View.GONE);

        tabs = root.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(getResources().getString(R.string.tab_standart)));
        tabs.addTab(tabs.newTab().setText(getResources().getString(R.string.tab_all)));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the folder layout and any other position shows the flat list.
                if (tabs.getSelectedTabPosition() == 0) {
                    llStandart.setVisibility(View.VISIBLE);
                    llAll.setVisibility(View.GONE);
                } else {
                    llStandart.setVisibility(View.GONE);
                    llAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        reload();

        return root;
    }

    // настройка табов
    void reload() {
        // Reads the selected tab into curTab and selects that tab again.
        curTab = tabs.getSelectedTabPosition();
        tabs.selectTab(tabs.getTabAt(curTab));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book_list, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Each keystroke stores the text and rebuilds both lists, so filtering is live. Returning
        // false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchText = s;
                reloadStandart();
                reloadAll();
                return false;
            }
        });

        // Restores a search that was active before the view was rebuilt. The text is copied first
        // so that a text-change callback fired while the action view expands cannot replace the
        // value that setQuery then puts back.
        if (searchText.length() > 0) {
            String st = searchText;
            searchItem.expandActionView();
            searchView.setQuery(st, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The toolbar's navigation icon arrives as android.R.id.home and is treated as a back
        // press.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void openFolder(FolderCard folderCard) {
        // The folder is stored in Model before navigating so that the destination can read it;
        // onResume sets the main flag back to true when this screen returns.
        Model.getInstance().setCurFolderCard(folderCard);
        ((MainActivity) getActivity()).navController.navigate(R.id.navigation_folder);
        Model.getInstance().setMainPunkt(false);
    }

    void showPopupMenu(View view) {
        // The caller must already have stored the folder in Model as the current folder, because
        // both menu actions read that value.
        final PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(R.menu.menu_bookmark_popup);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit_folder:
                        showEditFolderDialog();
                        return true;
                    case R.id.action_remove_folder:
                        showDeleteFolderDialog();
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    // диалоговое окно для редактирования
    void showEditFolderDialog() {
        // Здесь выведем на экран диалоговое окно с полем ввода
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_folder, null);
        final TextInputLayout tilTitle = view.findViewById(R.id.tilTitle);
        // Pre-fills the field with the current folder's title.
        tilTitle.getEditText().setText(Model.getInstance().getCurFolderCard().getTitle());

        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Changes the title on the folder object held in Model, saves the whole folder
                // table, and rebuilds the folder list. An empty field is saved as an empty title.
                Model.getInstance().getCurFolderCard().setTitle(tilTitle.getEditText().getText().toString());
                DAO.getInstance().saveFolderTable();
                reloadStandart();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void reloadStandart() {
        // Keeps folders whose title contains searchText, ignoring case; for example, "not" matches
        // "My Notes".
        List<FolderCard> lst = new ArrayList<>();

        for (FolderCard folderCard : Model.getInstance().getFolderCards()) {
            if (searchText.length() == 0 || folderCard.getTitle().toLowerCase().indexOf(searchText.toLowerCase()) >= 0) {
                lst.add(folderCard);
            }
        }

        BookmarkStandartAdapter adapter = new BookmarkStandartAdapter(this, lst);
        rvFolder.setAdapter(adapter);
    }

    void showDeleteFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.confirm_delete_folder));
        ((TextView) view.findViewById(R.id.tvName)).setText("\"" + Model.getInstance().getCurFolderCard().getTitle() + "\"");
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        // Deletes the folder together with its bookmarks and saves both tables.
        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // удаляем все закладки данной папки
                for (int j = Model.getInstance().getBookmarkCards().size() - 1; j >= 0; j--) {
                    if (Model.getInstance().getBookmarkCards().get(j).getIdFolder() == Model.getInstance().getCurFolderCard().getId()) {
                        Model.getInstance().getBookmarkCards().remove(Model.getInstance().getBookmarkCards().get(j));
                    }
                }
                DAO.getInstance().saveBookmarkTable();

                // The bookmark table is saved before the folder is removed, so every removed
                // bookmark's folder id matched the current folder.
                Model.getInstance().getFolderCards().remove(Model.getInstance().getCurFolderCard());
                DAO.getInstance().saveFolderTable();

                reloadStandart();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void reloadAll() {
        List<BookmarkCard> lst = new ArrayList<>();

        for (BookmarkCard bookmarkCard : Model.getInstance().getBookmarkCards()) {
            // The verse is looked up by chapter index and then by its position, the verse number;
            // a heading row before verse 1 shifts its index by one.
            ChapterCard chapterCard = Model.getInstance().getChapterCards().get(bookmarkCard.getNumbChapter());
            if (searchText.length() == 0 || (chapterCard.getTextCards().get(bookmarkCard.getNumbText() - 1 + chapterCard.getTextCards().get(0).getHead()).getText().toLowerCase().indexOf(searchText.toLowerCase()) >= 0)) {
                // The style check passes when no style button (0–3) is checked, or when any
                // checked style is set to 1 on the bookmark. Because && binds tighter than ||, the
                // four negations form one term. For example, with Bold and Italic checked, a
                // bookmark that is only italic is kept.
                if (!arrBtnSelect[0].isChecked() && !arrBtnSelect[1].isChecked() && !arrBtnSelect[2].isChecked() && !arrBtnSelect[3].isChecked() ||
                        (arrBtnSelect[0].isChecked() && bookmarkCard.getBold() == 1) ||
                        (arrBtnSelect[1].isChecked() && bookmarkCard.getItalic() == 1) ||
                        (arrBtnSelect[2].isChecked() && bookmarkCard.getUnder() == 1) ||
                        (arrBtnSelect[3].isChecked() && bookmarkCard.getBookmark() == 1)) {
                    // The colour check has the same shape: either no colour button (4–13) is
                    // checked, or the bookmark's colour string equals, ignoring case, the string
                    // of some checked colour. The style and colour groups are nested, so both must
                    // pass. For example, Bold plus Color2 keeps only bold bookmarks coloured with
                    // selColor2.
                    if (!arrBtnSelect[4].isChecked() && !arrBtnSelect[5].isChecked() && !arrBtnSelect[6].isChecked() && !arrBtnSelect[7].isChecked() && !arrBtnSelect[8].isChecked() && !arrBtnSelect[9].isChecked() && !arrBtnSelect[10].isChecked() && !arrBtnSelect[11].isChecked() && !arrBtnSelect[12].isChecked() && !arrBtnSelect[13].isChecked() ||
                            (arrBtnSelect[4].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor1)) == 0)) ||
                            (arrBtnSelect[5].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor2)) == 0)) ||
                            (arrBtnSelect[6].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor3)) == 0)) ||
                            (arrBtnSelect[7].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor4)) == 0)) ||
                            (arrBtnSelect[8].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor5)) == 0)) ||
                            (arrBtnSelect[9].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor6)) == 0)) ||
                            (arrBtnSelect[10].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor7)) == 0)) ||
                            (arrBtnSelect[11].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor8)) == 0)) ||
                            (arrBtnSelect[12].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor9)) == 0)) ||
                            (arrBtnSelect[13].isChecked() && (bookmarkCard.getColor().compareToIgnoreCase(getResources().getString(R.string.selColor10)) == 0))) {
                        lst.add(bookmarkCard);
                    }
                }
            }
        }

        BookmarkAdapter adapter = new BookmarkAdapter(this, lst);
        rvAll.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the main flag again each time this screen resumes, undoing openFolder's false.
        Model.getInstance().setMainPunkt(true);
    }

    void openBookmark(BookmarkCard bookmarkCard) {
        Model.getInstance().setSelChapterNum(bookmarkCard.getNumbChapter());
        // Converts the 1-based verse number to a 0-based position; for example, verse 5 is stored
        // as 4.
        Model.getInstance().setSelTextPosition(bookmarkCard.getNumbText() - 1);
        ((MainActivity) getActivity()).navController.navigate(R.id.navigation_article_list);
    }
}
