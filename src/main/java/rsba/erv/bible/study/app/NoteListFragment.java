/*
 * Lists Model's notes as inflated cards, sorted by time from newest to oldest, and redraws the
 * whole list after every change. One edit dialog serves both adding (the add item passes a null
 * note) and editing (tapping a card). The edit dialog and the delete confirmation both change
 * Model's list, rewrite the note table through DAO and call reload. A note's time is set once when
 * it is created and serves as both its sort key and its shown date.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.NoteCard;

/**
 * The notes (navigation_note_list), newest first: add, edit (a tap) and delete, each saved to
 * NoteTable at once.
 */
public class NoteListFragment extends Fragment {
    /**
     * Holds the note cards; reload empties and refills it.
     */
    LinearLayout llNote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_note_list, container, false);
        Model.getInstance().setCurPage("");
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_note));
        setHasOptionsMenu(true);
        llNote = root.findViewById(R.id.llNote);
        reload();
        return root;
    }

    void reload() {
        llNote.removeAllViews();
        // Sorted on a copy, so Model's own order, which saveNoteTable writes, is left unchanged.
        ArrayList<NoteCard> notes = new ArrayList<>(Model.getInstance().getNoteCards());
        // Descending by time because b is compared before a: times 200 and 100 put the 200 note
        // first.
        Collections.sort(notes, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        for (NoteCard noteCard : notes) {
            // Inflated with llNote as parent for its layout params but not attached; addView
            // attaches it.
            View card = LayoutInflater.from(getContext()).inflate(R.layout.card_note, llNote, false);
            ((TextView) card.findViewById(R.id.tvTitle)).setText(noteCard.getTitle());
            ((TextView) card.findViewById(R.id.tvDate)).setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(noteCard.getTime())));
            ((TextView) card.findViewById(R.id.tvText)).setText(noteCard.getText());
            // Each listener captures its own NoteCard, which is the same object as in Model's
            // list, so edits and removal act on Model directly.
            card.setOnClickListener(v -> showEditDialog(noteCard));
            card.findViewById(R.id.btnDelete).setOnClickListener(v -> showDeleteDialog(noteCard));
            llNote.addView(card);
        }
    }

    /** Edits the note, or adds one when it is null. */
    void showEditDialog(NoteCard noteCard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_note, null);
        TextInputLayout tilTitle = view.findViewById(R.id.tilTitle);
        TextInputLayout tilText = view.findViewById(R.id.tilText);
        if (noteCard != null) {
            tilTitle.getEditText().setText(noteCard.getTitle());
            tilText.getEditText().setText(noteCard.getText());
        }
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.save), (dialog, id) -> {
            String title = tilTitle.getEditText().getText().toString();
            String text = tilText.getEditText().getText().toString();
            // A new note's time is the current moment. Editing changes only the title and text, so
            // the note keeps its time and its place in the list.
            if (noteCard == null) {
                Model.getInstance().getNoteCards().add(new NoteCard(System.currentTimeMillis(), title, text));
            } else {
                noteCard.setTitle(title);
                noteCard.setText(text);
            }
            // Saved before the redraw, so the table matches what is shown.
            DAO.getInstance().saveNoteTable();
            reload();
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setCancelable(true);
        builder.create().show();
    }

    void showDeleteDialog(NoteCard noteCard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.confirm_delete_note));
        ((TextView) view.findViewById(R.id.tvName)).setText("\"" + noteCard.getTitle() + "\"");
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Removes the note from Model, then rewrites the table without it and redraws the
                // list.
                Model.getInstance().getNoteCards().remove(noteCard);
                DAO.getInstance().saveNoteTable();
                reload();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_daily, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A null note makes showEditDialog add a new one instead of editing.
            case R.id.action_add:
                showEditDialog(null);
                return true;
            case android.R.id.home:
                // The back arrow goes through the activity's back handling.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Model.getInstance().setMainPunkt(true);
    }
}
