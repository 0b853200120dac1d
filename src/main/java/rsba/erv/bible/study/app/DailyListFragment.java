/*
 * Builds the daily-verse screen: reload() turns each DailyCard held by the Model singleton into an
 * inflated card view inside llDaily, giving a card whose day has changed a new random verse first
 * and then saving the daily table through DAO. The Refresh and Delete buttons change the Model,
 * save and call reload() again, so the list is always rebuilt from scratch. Edit, Add and a tap on
 * the verse text store a selection in the Model before navigating. Each of these navigations
 * clears the Model's main flag, and onResume sets it back.
 */
package rsba.erv.bible.study.app;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

public class DailyListFragment extends Fragment {
    /**
     * Container that reload() clears and fills; it is assigned in onCreateView before the first
     * reload(), so reload() must not run earlier.
     */
    LinearLayout llDaily;
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_daily_list, container, false);

        // Clears the Model's current-page value whenever this screen's view is created.
        Model.getInstance().setCurPage("");
        // toolbar
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.color_text));
        (((MainActivity)getActivity())).setSupportActionBar(toolbar);
        (((MainActivity)getActivity())).getSupportActionBar().setTitle(getResources().getString(R.string.menu_daily));
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked for the toolbar.
        setHasOptionsMenu(true);
        llDaily = (LinearLayout) root.findViewById(R.id.llDaily);

        // Runs only after llDaily is found, because reload() writes straight into it.
        reload();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_daily, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the add screen and clears the Model's main flag; onResume sets it to true
            // again when this fragment comes back.
            case R.id.action_add:
                (((MainActivity)getActivity())).navController.navigate(R.id.navigation_daily_add);
                Model.getInstance().setMainPunkt(false);
                return true;
            // The toolbar's navigation icon reports this id, so the back arrow acts like the
            // system back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void reload() {
        // Every call rebuilds the whole list, so old card views must go first or refresh and
        // delete would leave duplicates.
        llDaily.removeAllViews();
        for (DailyCard dailyCard : Model.getInstance().getDailyCards()) {
            // A card whose stored day differs from the current time gets a new random verse here;
            // the change is written to storage only by the save after the loop.
            if (dailyCard.isNewDay(System.currentTimeMillis()))
                dailyCard.getRandom1();

            final DailyCard item = dailyCard;
            // Inflated without a parent, so the card root's layout_ attributes are ignored and the
            // card takes the default layout params of llDaily when it is added.
            RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.card_daily, null, false);

            ImageView ivNotif = cardView.findViewById(R.id.ivNotif);
            // An hour of -1 selects the disabled-reminder icon; any other hour shows the enabled
            // one.
            if (dailyCard.getHour() == -1)
                ivNotif.setImageResource(R.drawable.ic_notif_disable);
            else
                ivNotif.setImageResource(R.drawable.ic_notif_enable);

            TextView tvTitle = cardView.findViewById(R.id.tvTitle);
            tvTitle.setText(dailyCard.getTitle());
            TextView tvBook = cardView.findViewById(R.id.tvBook);
            // The chapter is stored zero-based and shown one-based; the verse is shown by its
            // position, which a heading row before verse 1 keeps from matching the stored index.
            // For example numbChapter 2 and the verse at numbText 4 display as "Title 3:4" after a
            // heading.
            int verse = Model.getInstance().getBookCardById(dailyCard.getIdBook()).getChapterCards()
                    .get(dailyCard.getNumbChapter()).getTextCards().get(dailyCard.getNumbText()).getPosition();
            // Builds the reference as book title, one-based chapter and verse position, the same
            // string later used as the share subject and chooser title.
            tvBook.setText(Model.getInstance().getBookCardById(dailyCard.getIdBook()).getTitle() + " "
                    + (dailyCard.getNumbChapter()+1) + ":" + verse);
            TextView tvText = cardView.findViewById(R.id.tvText);

            // Opening the verse passes the card's chapter position and its stored verse index (not
            // the displayed verse number) to the Model, then navigates to the article list.
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Model.getInstance().setSelChapterNum(item.getPositionChapter());
                    Model.getInstance().setSelTextPosition(item.getNumbText());
                    (((MainActivity)getActivity())).navController.navigate(R.id.navigation_article_list);
                    Model.getInstance().setMainPunkt(false);
                }
            });
            // The stored text is rendered as HTML here, while the share and copy buttons send the
            // same string unparsed.
            tvText.setText(Html.fromHtml(Model.getInstance().getBookCardById(dailyCard.getIdBook()).
                    getChapterCards().get(dailyCard.getNumbChapter()).getTextCards().get(dailyCard.getNumbText()).getText()));
            MaterialButton btnShare = cardView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the raw verse text as plain text, with the book:chapter:verse
                    // reference as both subject and chooser title.
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String shareBody = Model.getInstance().getBookCardById(dailyCard.getIdBook()).
                            getChapterCards().get(dailyCard.getNumbChapter()).getTextCards().get(dailyCard.getNumbText()).getText();
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, Model.getInstance().getBookCardById(dailyCard.getIdBook()).getTitle() + " "
                            + (dailyCard.getNumbChapter()+1) + ":" + verse);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sendIntent, Model.getInstance().getBookCardById(dailyCard.getIdBook()).getTitle() + " "
                            + (dailyCard.getNumbChapter()+1) + ":" + verse));
                }
            });
            MaterialButton btnCopy = cardView.findViewById(R.id.btnCopy);
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is empty; only the verse text matters to the paste target.
                    ClipData clip = ClipData.newPlainText("", Model.getInstance().getBookCardById(dailyCard.getIdBook()).
                            getChapterCards().get(dailyCard.getNumbChapter()).getTextCards().get(dailyCard.getNumbText()).getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_copied), Toast.LENGTH_SHORT).show();
                }
            });
            MaterialButton btnEdit = cardView.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card must be in the Model before navigating, since the edit screen has
                    // no other way to receive it.
                    Model.getInstance().setCurDailyCard(dailyCard);
                    (((MainActivity)getActivity())).navController.navigate(R.id.navigation_daily_edit);
                    Model.getInstance().setMainPunkt(false);
                }
            });
            MaterialButton btnRefresh = cardView.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks a new verse for this one card, saves at once, then rebuilds every card
                    // so the new text appears.
                    dailyCard.getRandom1();
                    DAO.getInstance().saveDailyTable();
                    reload();
                }
            });
            MaterialButton btnDelete = cardView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(dailyCard);
                }
            });

            llDaily.addView(cardView);
        }
        // Saves after every rebuild, whether or not a card was given a new verse in the loop.
        DAO.getInstance().saveDailyTable();
    }

    /**
     * Asks for confirmation with the card title in quotes; only the positive button changes
     * anything, cancelling the card's alarm, removing the card, saving and rebuilding the list.
     */
    void showDeleteDialog(DailyCard dailyCard) {// Inflate and set the layout for the dialog
// Pass null as the parent view because its going in the dialog layout
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.confirm_delete_daily));
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        tvName.setText("\"" + dailyCard.getTitle() + "\"");

        builder.setView(v);
        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                Intent _intent = new Intent(getContext(), AlarmReceiver.class);
                // AlarmManager.cancel matches alarms by an equal PendingIntent, meaning the same
                // request code and an equivalent intent, so the card id is used as the request
                // code aimed at AlarmReceiver.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), dailyCard.getId(), _intent, PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
                // The card is removed from the Model list only after its alarm is cancelled, and
                // it is then saved so the deletion persists.
                Model.getInstance().getDailyCards().remove(dailyCard);
                DAO.getInstance().saveDailyTable();
                reload();
            }
        });
        // Cancel only closes the dialog; the card and its alarm stay unchanged.
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the main flag back to true, pairing with the false each navigation away sets.
        Model.getInstance().setMainPunkt(true);
    }
}
