/*
 * Edits the highlight of one verse. It reads the current verse and bookmark from Model and shows
 * the verse in a NoImeEditText whose style flags follow the bold, italic and underline toggles.
 * The user can also choose at most one colour, a folder and a comment. The toggles are restored
 * from an existing bookmark before any listener is attached, and their states are copied into the
 * editor before the old range is selected. save() turns the toggles into 0/1 flags, then either
 * appends a BookmarkCard with the next id or updates the existing one, rewrites the bookmark table
 * through DAO and pops back. A folder made from the dialog is saved at once and selected in the
 * spinner.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import rsba.erv.bible.study.app.databinding.PanelBookmarkBinding;
import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

/**
 * The bookmark editor (navigation_bookmark_add) for Model's current verse: a new bookmark when
 * Model's current bookmark is null, else that bookmark. The verse's selection is the marked range.
 */
public class BookmarkAddFragment extends Fragment {
    /**
     * Colour string resources matched by index with colorButtons: button i stands for COLORS[i]. A
     * bookmark stores the resolved string, not the id, so restoring and saving both go through
     * getResources().getString.
     */
    static final int[] COLORS = {R.string.selColor1, R.string.selColor2, R.string.selColor3, R.string.selColor4,
            R.string.selColor5, R.string.selColor6, R.string.selColor7, R.string.selColor8, R.string.selColor9,
            R.string.selColor10};
    NoImeEditText etText;
    PanelBookmarkBinding panel;
    MaterialButton[] styleButtons;
    MaterialButton[] colorButtons;
    Spinner spFolder;
    TextInputLayout tilComment;
    /**
     * The bookmark being edited, or null when save() must create a new one; read once in
     * onCreateView.
     */
    BookmarkCard bookmarkCard;
    /**
     * The shown verse; its position is the verse number in the title and the numbText of a new
     * bookmark.
     */
    TextCard textCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookmark_add, container, false);
        Model.getInstance().setCurPage("");
        bookmarkCard = Model.getInstance().getCurBookmarkCard();
        textCard = Model.getInstance().getCurTextCard();

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(Model.getInstance().getCurBookCard().getTitle() + " "
                + Model.getInstance().getCurChapterCard().getTitle() + ":" + textCard.getPosition());
        // Lets the fragment receive options callbacks, so onOptionsItemSelected sees the toolbar's
        // home item.
        setHasOptionsMenu(true);

        etText = root.findViewById(R.id.etText);
        etText.setText(textCard.getText());
        // The panel is bound to the svSelect view inside the inflated layout rather than inflated
        // on its own.
        panel = PanelBookmarkBinding.bind(root.findViewById(R.id.svSelect));
        styleButtons = new MaterialButton[]{panel.btnBold, panel.btnItalic, panel.btnUnder, panel.btnBookmark};
        // Same order as COLORS, so index i pairs a button with its colour string in the restore
        // loop and in save().
        colorButtons = new MaterialButton[]{panel.btnColor1, panel.btnColor2, panel.btnColor3, panel.btnColor4,
                panel.btnColor5, panel.btnColor6, panel.btnColor7, panel.btnColor8, panel.btnColor9, panel.btnColor10};
        spFolder = root.findViewById(R.id.spFolder);
        tilComment = root.findViewById(R.id.tilComment);
        // Runs before the folder selection below, since setSelection needs the adapter's titles in
        // place.
        reloadFolders();

        // Made checkable so each click toggles the checked state that the listeners, paintButtons
        // and save() read.
        for (MaterialButton button : styleButtons) {
            button.setCheckable(true);
        }
        for (MaterialButton button : colorButtons) {
            button.setCheckable(true);
        }
        if (bookmarkCard != null) {
            panel.btnBold.setChecked(bookmarkCard.getBold() == 1);
            panel.btnItalic.setChecked(bookmarkCard.getItalic() == 1);
            panel.btnUnder.setChecked(bookmarkCard.getUnder() == 1);
            panel.btnBookmark.setChecked(bookmarkCard.getBookmark() == 1);
            for (int i = 0; i < COLORS.length; i++) {
                // The comparison ignores case. A stored colour equal to no resource string leaves
                // every colour button unchecked.
                colorButtons[i].setChecked(bookmarkCard.getColor().equalsIgnoreCase(getResources().getString(COLORS[i])));
            }
            // The folder id is turned into a spinner position through its index in Model's folder
            // list, the same order reloadFolders used for the titles.
            spFolder.setSelection(Model.getInstance().getFolderCards().indexOf(Model.getInstance().getFolderCardById(bookmarkCard.getIdFolder())));
            tilComment.getEditText().setText(bookmarkCard.getComment());
        }
        // The editor keeps its own copy of the style flags, so they are synced here from the
        // restored toggles and again on every style click.
        etText.bold = panel.btnBold.isChecked();
        etText.italic = panel.btnItalic.isChecked();
        etText.under = panel.btnUnder.isChecked();
        // Restores the saved marked range; a new bookmark starts without one, and save() then
        // falls back to the whole verse.
        if (bookmarkCard != null) etText.setSelection(bookmarkCard.getStart(), bookmarkCard.getFinish());

        // On any style click, the editor's three flags are refreshed from the toggles and
        // setFormatSelect2 reapplies them. btnBookmark shares this listener but does not feed the
        // editor.
        View.OnClickListener styleListener = v -> {
            etText.bold = panel.btnBold.isChecked();
            etText.italic = panel.btnItalic.isChecked();
            etText.under = panel.btnUnder.isChecked();
            etText.setFormatSelect2();
            paintButtons();
        };
        for (MaterialButton button : styleButtons) {
            button.setOnClickListener(styleListener);
        }
        for (MaterialButton button : colorButtons) {
            // One colour or none: checking a colour unchecks the others.
            button.setOnClickListener(v -> {
                for (MaterialButton other : colorButtons) {
                    if (other != button) other.setChecked(false);
                }
                paintButtons();
            });
        }
        // Paints the starting states, including the toggles restored from the bookmark.
        paintButtons();

        root.findViewById(R.id.btnFolder).setOnClickListener(v -> showNewFolderDialog());
        root.findViewById(R.id.btnSave).setOnClickListener(v -> save());
        return root;
    }

    /** Checked toggles show their icon on a faint background, as the bookmark filters do. */
    void paintButtons() {
        for (MaterialButton button : styleButtons) {
            button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), button.isChecked() ? R.color.color_text_trans10 : R.color.color_trans));
        }
        for (MaterialButton button : colorButtons) {
            // Unchecked colour buttons also tint their icon transparent, so only the chosen colour
            // shows its mark.
            button.setIconTintResource(button.isChecked() ? R.color.color_text : R.color.color_trans);
            button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), button.isChecked() ? R.color.color_text_trans10 : R.color.color_trans));
        }
    }

    /**
     * Fills the spinner with folder titles in Model's list order, so spinner position i is
     * getFolderCards().get(i); the restore above and save() both rely on that.
     */
    void reloadFolders() {
        ArrayList<String> titles = new ArrayList<>();
        for (FolderCard folderCard : Model.getInstance().getFolderCards()) {
            titles.add(folderCard.getTitle());
        }
        spFolder.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, titles));
    }

    /** Makes a folder with the next id and chooses it. */
    void showNewFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_folder, null);
        final TextInputLayout tilTitle = view.findViewById(R.id.tilTitle);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.save), (dialog, id) -> {
            // The next id is one above the highest existing id: ids 1, 4 and 2 give 5, and an
            // empty list gives 1.
            int folderId = 0;
            for (FolderCard folderCard : Model.getInstance().getFolderCards()) {
                folderId = Math.max(folderId, folderCard.getId());
            }
            Model.getInstance().getFolderCards().add(new FolderCard(folderId + 1, tilTitle.getEditText().getText().toString()));
            // Persisted at once, whether or not the bookmark itself is saved afterwards.
            DAO.getInstance().saveFolderTable();
            reloadFolders();
            // The new folder is the last entry in the list, so after the reload its spinner
            // position is size - 1.
            spFolder.setSelection(Model.getInstance().getFolderCards().size() - 1);
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setCancelable(true);
        builder.create().show();
    }

    void save() {
        // The last selection made, or the whole verse when there was none.
        int start = Math.min(etText.selStart, etText.selEnd);
        // min and max order the ends when the selection was made backward: selStart 12 and selEnd
        // 5 give start 5 and finish 12.
        int finish = Math.max(etText.selStart, etText.selEnd);
        // An empty range, such as 7 to 7, becomes 0 to the text's length, which is the whole
        // verse.
        if (start == finish) {
            start = 0;
            finish = textCard.getText().length();
        }
        // Stays empty when no colour is checked; if several were checked, the last one in COLORS
        // order would win.
        String color = "";
        for (int i = 0; i < COLORS.length; i++) {
            if (colorButtons[i].isChecked()) color = getResources().getString(COLORS[i]);
        }
        // The spinner position maps to Model's folder list by index (see reloadFolders).
        int idFolder = Model.getInstance().getFolderCards().get(spFolder.getSelectedItemPosition()).getId();
        String comment = tilComment.getEditText().getText().toString();
        if (bookmarkCard == null) {
            // The new id is the highest bookmark id plus one, or 1 when there are none.
            int id = 0;
            for (BookmarkCard card : Model.getInstance().getBookmarkCards()) {
                id = Math.max(id, card.getId());
            }
            // numbChapter is the reading page's chapter, which the pager keeps as selChapterNum.
            Model.getInstance().getBookmarkCards().add(new BookmarkCard(id + 1, Model.getInstance().getSelChapterNum(),
                    textCard.getPosition(), start, finish, flag(panel.btnBold), flag(panel.btnItalic), flag(panel.btnUnder),
                    color, idFolder, comment, System.currentTimeMillis(), flag(panel.btnBookmark)));
        } else {
            // Editing keeps the id, chapter, verse and date; only the range, style, colour, folder
            // and comment change.
            bookmarkCard.setStart(start);
            bookmarkCard.setFinish(finish);
            bookmarkCard.setBold(flag(panel.btnBold));
            bookmarkCard.setItalic(flag(panel.btnItalic));
            bookmarkCard.setUnder(flag(panel.btnUnder));
            bookmarkCard.setBookmark(flag(panel.btnBookmark));
            bookmarkCard.setColor(color);
            bookmarkCard.setIdFolder(idFolder);
            bookmarkCard.setComment(comment);
        }
        // The whole table is rewritten from Model, so the in-memory change above is what gets
        // stored.
        DAO.getInstance().saveBookmarkTable();
        ((MainActivity) getActivity()).navController.popBackStack();
    }

    /**
     * Converts a toggle into the 0/1 form that BookmarkCard's fields and the table use.
     */
    static int flag(MaterialButton button) {
        return button.isChecked() ? 1 : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow pops the navigation stack without saving.
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) getActivity()).navController.popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
