/*
 * Builds a form from Model: a title, one checkbox per book tagged with its id, and a button
 * showing the reminder time. The form is filled from the current daily card when the navigation
 * destination is the edit one. save() joins the checked book ids into a comma list and refuses an
 * empty one. It then either creates a card with the next id above 1,000,000 or updates the current
 * card, drawing a new verse with getRandom1 only when the card is new or its books changed.
 * Finally it rewrites the daily table and schedules the reminder with that verse's text before
 * popping back.
 */
package rsba.erv.bible.study.app;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rsba.erv.bible.study.app.databinding.TimepickerHeaderBinding;
import rsba.erv.bible.study.app.model.BookCard;
import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.Model;

/**
 * Adds a daily verse card (navigation_daily_add) or edits Model's current one
 * (navigation_daily_edit): its title, the books its verse is drawn from and its reminder time.
 */
public class DailyEditFragment extends Fragment {
    TextInputLayout tilTitle;
    /**
     * One checkbox per book in Model's book order; each tag holds the book's id, which save()
     * joins.
     */
    ArrayList<CheckBox> bookChecks = new ArrayList<>();
    MaterialButton btnTime;
    DailyCard dailyCard;
    /**
     * An hour of -1 means no reminder (see timeText); a new card starts without one.
     */
    int hour = -1, minute = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_daily_edit, container, false);
        Model.getInstance().setCurPage("");
        // Adding and editing share this fragment; the navigation destination decides whether
        // Model's current card is edited.
        boolean edit = ((MainActivity) getActivity()).navController.getCurrentDestination().getId() == R.id.navigation_daily_edit;
        dailyCard = edit ? Model.getInstance().getCurDailyCard() : null;

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_daily));
        setHasOptionsMenu(true);

        tilTitle = root.findViewById(R.id.tilTitle);
        List<String> ids = new ArrayList<>();
        if (dailyCard != null) {
            tilTitle.getEditText().setText(dailyCard.getTitle());
            // chapterIds is a comma list of book ids, such as 1,3, so each book's id is matched
            // below as a string.
            ids = Arrays.asList(dailyCard.getChapterIds().split(","));
            hour = dailyCard.getHour();
            minute = dailyCard.getMinute();
        }
        LinearLayout llBooks = root.findViewById(R.id.llBooks);
        for (BookCard bookCard : Model.getInstance().getBookCards()) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(bookCard.getTitle());
            checkBox.setTag(bookCard.getId());
            // A new card has no ids, so every box starts unchecked.
            checkBox.setChecked(ids.contains(String.valueOf(bookCard.getId())));
            llBooks.addView(checkBox);
            bookChecks.add(checkBox);
        }

        btnTime = root.findViewById(R.id.btnTime);
        btnTime.setText(timeText(getContext(), hour, minute));
        // pickTime gets the fields' values at click time. The listener stores the picked values
        // and relabels the button; the neutral button stores -1, -1.
        btnTime.setOnClickListener(v -> pickTime(getContext(), inflater, hour, minute, (view, h, m) -> {
            hour = h;
            minute = m;
            btnTime.setText(timeText(getContext(), hour, minute));
        }));

        root.findViewById(R.id.btnSave).setOnClickListener(v -> save());
        return root;
    }

    /** The reminder button's text: the time, or that there is none (hour -1). */
    static String timeText(Context context, int hour, int minute) {
        // The hour and minute are passed as format arguments to reminder_at.
        return hour == -1 ? context.getString(R.string.no_reminder) : context.getString(R.string.reminder_at, hour, minute);
    }

    /**
     * Asks for a reminder time, starting at the given one (8:00 when there is none); its neutral
     * button reports no reminder as hour and minute -1.
     */
    static void pickTime(Context context, LayoutInflater inflater, int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        // Starts at 8:00 when hour is -1; the final true selects 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour == -1 ? 8 : hour, hour == -1 ? 0 : minute, true);
        dialog.setCustomTitle(TimepickerHeaderBinding.inflate(inflater).getRoot());
        // The neutral button calls the same listener with a null view and -1, -1, the values that
        // mean no reminder.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.no_reminder),
                (d, which) -> listener.onTimeSet(null, -1, -1));
        dialog.show();
    }

    void save() {
        // Joins the checked tags in book order with no leading comma: boxes tagged 2 and 5 give
        // 2,5.
        StringBuilder chapterIds = new StringBuilder();
        for (CheckBox checkBox : bookChecks) {
            if (checkBox.isChecked()) {
                if (chapterIds.length() > 0) chapterIds.append(",");
                chapterIds.append(checkBox.getTag());
            }
        }
        // getRandom1 needs at least one book to draw from.
        if (chapterIds.length() == 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.choose_book), Toast.LENGTH_SHORT).show();
            return;
        }
        String title = tilTitle.getEditText().getText().toString();
        if (dailyCard == null) {
            // Ids stay above 1,000,000, as the seeded cards' do, so no plan's request code is one.
            int id = 1_000_000;
            // Takes the highest id, at least 1,000,000, and adds one: cards 1000003 and 1000001
            // give 1000004.
            for (DailyCard card : Model.getInstance().getDailyCards()) id = Math.max(id, card.getId());
            // orderVal is the card count plus one. idBook, numbChapter, numbText and date start at
            // 0, and getRandom1 runs before the schedule call reads the first three.
            dailyCard = new DailyCard(id + 1, title, chapterIds.toString(), Model.getInstance().getDailyCards().size() + 1, hour, minute, 0, 0, 0, 0L);
            dailyCard.getRandom1();
            Model.getInstance().getDailyCards().add(dailyCard);
        } else {
            // Compared before setChapterIds replaces the old list; if the books are unchanged, the
            // card keeps its current verse.
            boolean booksChanged = !dailyCard.getChapterIds().equals(chapterIds.toString());
            dailyCard.setTitle(title);
            dailyCard.setChapterIds(chapterIds.toString());
            dailyCard.setHour(hour);
            dailyCard.setMinute(minute);
            if (booksChanged) dailyCard.getRandom1();
        }
        // The whole daily table is rewritten from Model, including a new card just added.
        DAO.getInstance().saveDailyTable();
        // The reminder is keyed by the card's id with type daily. Its text is the card's verse,
        // looked up by book id, then chapter index, then verse index.
        AlarmReceiver.schedule(getContext(), dailyCard.getId(), "daily", dailyCard.getTitle(),
                Model.getInstance().getBookCardById(dailyCard.getIdBook()).getChapterCards().get(dailyCard.getNumbChapter())
                        .getTextCards().get(dailyCard.getNumbText()).getText(), hour, minute);
        ((MainActivity) getActivity()).navController.popBackStack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back arrow goes through the activity's back handling; nothing is saved.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
