/*
 * Shows one chapter as a scrolling list of text cards, with the actions around it: a read toggle,
 * share, copy, a bookmark popup and spoken playback. The page index passed to newInstance is kept
 * in the arguments and used to pick this page's chapter from the shared Model singleton. Share,
 * copy, the speech text and bookmark lookups instead read the Model's current text card. Playback
 * is handed to MyForegroundService through intents, and a one-second Timer polls that service's
 * static state to swap the speech and pause buttons. Read flags and bookmark removal are written
 * back through DAO right after each change.
 */
package rsba.erv.bible.study.app;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.PlanCard;
import rsba.erv.bible.study.app.model.TextCard;

public class ArticleFragment extends Fragment {

    RecyclerView rv;
    ArrayList<TextCard> textCards;
    /**
     * Index into the Model's chapter list for this page; it stays 0 when the fragment was created
     * without arguments.
     */
    int position = 0;
    /**
     * Text index sent to the service when speech starts from state 0; nothing in this class
     * changes it from 0.
     */
    int curNumbText = 0;
    TextToSpeech tts;
    RelativeLayout rlPanel;
    MaterialButton btnCheck;
    MaterialButton btnShare;
    MaterialButton btnCopy;
    MaterialButton btnSpeech;
    MaterialButton btnPause;

    /**
     * Polling timer, made anew on each speech tap and cancelled on the next tap, when the service
     * reports state 0, and in onDestroy.
     */
    private Timer mTimer;
    private MyTimerTask mMyTimerTask;




    /**
     * The page index goes into the argument bundle, so it survives the system recreating the
     * fragment and is read back in onCreate.
     */
    public static ArticleFragment newInstance(int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        if (getArguments() != null)  position = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_article, container, false);


        btnCheck = (MaterialButton)v.findViewById(R.id.btnCheck);
        btnCheck.setVisibility(View.GONE);

        // The check button shows if any plan card has a start time above zero; with no such card,
        // or an empty list, it stays gone.
        for (PlanCard card: Model.getInstance().getPlanCards()){
            if (card.getTimeStart() > 0){
                btnCheck.setVisibility(View.VISIBLE);
            }
        }



        // Initial tint and checked state reflect the stored read flag: filled (text-coloured
        // background) when read, outlined otherwise. The click handler below uses the same pair so
        // both states look alike.
        if ( Model.getInstance().getChapterCards().get(position).isRead() ){
            btnCheck.setChecked(true);
            btnCheck.setIconTint(ContextCompat.getColorStateList(getActivity(), R.color.color_background) );
            btnCheck.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.color_text) ) );

        }else{
            btnCheck.setIconTint(ContextCompat.getColorStateList(getActivity(), R.color.color_text) );
            btnCheck.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.color_background) ) );
        }

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a checkable button, MaterialButton flips the checked state before this
                // listener runs, so the colours and stored read flag follow the new state. Each
                // tap saves the whole read-chapter table.
                if (btnCheck.isChecked()) {
                    btnCheck.setIconTint(ContextCompat.getColorStateList(getActivity(), R.color.color_background) );
                    btnCheck.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.color_text) ) );

                    Model.getInstance().getChapterCards().get(position).setRead(true);
                    DAO.getInstance().saveReadChapterTable();


                } else {
                    btnCheck.setIconTint(ContextCompat.getColorStateList(getActivity(), R.color.color_text) );
                    btnCheck.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.color_background) ) );

                    Model.getInstance().getChapterCards().get(position).setRead(false);
                    DAO.getInstance().saveReadChapterTable();
                }
            }
        });


        rlPanel = (RelativeLayout)v.findViewById(R.id.rlPanel);
        // The action panel starts hidden; animPanel slides it in and out.
        rlPanel.setVisibility(View.INVISIBLE);


        btnShare = (MaterialButton)v.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subject and the chooser title both read "book chapter:verse" from the
                // Model's current cards. For example, book "Acts", chapter "2" and text position 4
                // give "Acts 2:4"; the body is the verse text alone.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String text = Model.getInstance().getCurTextCard().getText();

                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        Model.getInstance().getCurBookCard().getTitle() + " "
                                + Model.getInstance().getCurChapterCard().getTitle()
                                + ":"
                                + Model.getInstance().getCurTextCard().getPosition()
                );
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent,
                        Model.getInstance().getCurBookCard().getTitle()
                        + " " + Model.getInstance().getCurChapterCard().getTitle()
                                + ":"
                                + Model.getInstance().getCurTextCard().getPosition()
                ));

            }
        });


        btnCopy = (MaterialButton)v.findViewById(R.id.btnCopy);
        btnCopy.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // Copies the current text card's text under an empty clip label, then confirms
                // with a short toast.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", Model.getInstance().getCurTextCard().getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getResources().getString(R.string.toast_copied), Toast.LENGTH_SHORT).show();

            }
        } );


        btnSpeech = (MaterialButton)v.findViewById(R.id.btnSpeech);
        btnPause =  (MaterialButton)v.findViewById(R.id.btnPause);
        // Pause starts hidden; speech() and the timer task swap the two buttons between them.
        btnPause.setVisibility(View.INVISIBLE);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause goes through the same speech() call as the speech button, and speech()
                // picks the action from the service state. The name argument joins the book title
                // and chapter title, looked up by this page's position.
                speech(v, Model.getInstance().getCurTextCard().getText(), Model.getInstance().getBookCards().get( Model.getInstance().getChapterCards().get(position).getNumbBook() ).getTitle() +" "+ Model.getInstance().getChapterCards().get(position).getTitle() );
            }
        });
        btnSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speech(v, Model.getInstance().getCurTextCard().getText(), Model.getInstance().getBookCards().get( Model.getInstance().getChapterCards().get(position).getNumbBook() ).getTitle() +" "+ Model.getInstance().getChapterCards().get(position).getTitle() );

                // Polls the service state once a second, starting after one second, to keep the
                // speech and pause buttons in step. Each tap cancels the last tap's Timer and
                // starts a new one.
                if (mTimer != null) mTimer.cancel();
                mTimer = new Timer();
                mMyTimerTask = new MyTimerTask();
                mTimer.schedule(mMyTimerTask, 1000, 1000);

            }
        });


        rv = (RecyclerView) v.findViewById(R.id.rv);

        rv.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity().getBaseContext() );
        rv.setLayoutManager(layoutManager);


        // Only the page for the selected chapter scrolls to the saved text. When the current
        // chapter's first text card has head equal to 1, the row is shifted by one, so saved text
        // 5 scrolls to row 6.
        if(Model.getInstance().getSelChapterNum() == position){
            if(Model.getInstance().getCurChapterCard().getTextCards().get(0).getHead() == 1){
                rv.getLayoutManager().scrollToPosition( Model.getInstance().getSelTextPosition() + 1 );
            }else {
                rv.getLayoutManager().scrollToPosition( Model.getInstance().getSelTextPosition() );
            }
        }

        setHasOptionsMenu(true);

        // reload attaches the adapter to rv, so it must come after rv and its layout manager are
        // set above.
        this.reload();

        return v;
    }

    /**
     * Acts on MyForegroundService's static state. State 0 starts the service with this chapter and
     * curNumbText as strings; 20 or 30 sends a stop marked as coming from pause; 10 sends play
     * with the given text. Any other value changes nothing.
     */
    void speech(View v, String from, String name){

        // state codes are the ones reported by MyForegroundService
        int state = MyForegroundService.getState();

        if (state == 0){

            Intent intent = new Intent (v.getContext(), MyForegroundService.class);
            intent.putExtra("numbChapter", String.valueOf(position) );
            intent.putExtra("numbText", String.valueOf(curNumbText) );

            intent.setAction("music.action.start");
            getActivity().startService(intent);

            // The buttons are swapped before the service reports back; the timer task later sets
            // them from the state the service reports.
            btnSpeech.setVisibility(View.INVISIBLE);
            btnPause.setVisibility(View.VISIBLE);


        }else if (state == 30 || state == 20){

            btnSpeech.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.INVISIBLE);

            Intent intent = new Intent (v.getContext(), MyForegroundService.class);
            intent.putExtra("from", "pause");
            intent.setAction("music.action.stop");

            // The stop and play branches wrap their intent in an immutable PendingIntent with
            // request code 0 and send it at once, whereas start calls startService directly.
            PendingIntent pi = PendingIntent.getService(v.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                // send() throws CanceledException if the PendingIntent was cancelled; the
                // exception is only printed, and the buttons stay as already swapped.
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        }else if (state == 10){

            btnSpeech.setVisibility(View.INVISIBLE);
            btnPause.setVisibility(View.VISIBLE);

            Intent intent = new Intent (v.getContext(), MyForegroundService.class);
            intent.putExtra("from", from);
            intent.setAction("music.action.play");

            PendingIntent pi = PendingIntent.getService(v.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onDestroy() {

        // the page's timer would read a null activity once it is gone
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Slides the panel vertically by its own measured height over 500 ms. Showing moves it from
     * one height below into place and makes it visible as the animation starts. Hiding moves it
     * down and makes it invisible only when the animation ends. Before layout the height is 0, so
     * the slide covers no distance.
     */
    void animPanel( boolean show){
        if (show){

            TranslateAnimation anim = new TranslateAnimation(
                    0,
                    0,
                    rlPanel.getHeight(),
                    0
            );
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    rlPanel.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                }
            });
            rlPanel.startAnimation(anim);

        }else{
            TranslateAnimation anim = new TranslateAnimation(
                    0,
                    0,
                    0,
                    rlPanel.getHeight()
            );
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    rlPanel.setVisibility(View.INVISIBLE);

                }
            });
            rlPanel.startAnimation(anim);

        }
    }

    /**
     * Enables the bookmark actions according to whether a bookmark matches this page's chapter and
     * the current text card's position. With no match the items at index 1 and 2 are disabled;
     * with a match the item at index 0 is. The indices follow the item order in
     * menu_article_popup.
     */
    void showPopupMenu(View v){
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.menu_article_popup);

        boolean isBookmark = false;
        for ( BookmarkCard card: Model.getInstance().getBookmarkCards() ){
            if (position ==  card.getNumbChapter()
                    && Model.getInstance().getCurTextCard().getPosition() == card.getNumbText()) {
                isBookmark = true;
            }
        }
        if (!isBookmark){
            popup.getMenu().getItem(1).setEnabled(false);
            popup.getMenu().getItem(2).setEnabled(false);
        }else{
            popup.getMenu().getItem(0).setEnabled(false);
        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                BookmarkCard selCard;
                switch (item.getItemId()) {
                    case R.id.action_add_bookmark:

                        // A null current bookmark is set before opening the bookmark screen,
                        // whereas edit sets the matching card.
                        Model.getInstance().setCurBookmarkCard(null);
                        ((MainActivity)getActivity()).navController.navigate(R.id.navigation_bookmark_add);
                        return true;



                    case R.id.action_edit_bookmark:

                        selCard = null;
                        // If several bookmarks match, the last one in the list is used.
                        for ( BookmarkCard card: Model.getInstance().getBookmarkCards() ){
                            if (position ==  card.getNumbChapter()
                                    && Model.getInstance().getCurTextCard().getPosition() == card.getNumbText()) {
                                selCard = card;
                            }
                        }
                        if (selCard != null){
                            Model.getInstance().setCurBookmarkCard(selCard);
                            ((MainActivity)getActivity()).navController.navigate(R.id.navigation_bookmark_add);

                        }

                        return true;
                    case R.id.action_remove_bookmark:

                        showDeleteBookmarkDialog();

                        return true;
                    default:
                        return false;
                }
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Confirmation dialog that reuses the delete-note layout with its name line hidden; cancelling
     * does nothing.
     */
    void showDeleteBookmarkDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_delete_note, null);

        TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.confirm_delete_bookmark));

        TextView tvName = (TextView)v.findViewById(R.id.tvName);
        tvName.setVisibility(View.GONE);

        builder.setView(v);

        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((ArticleAdapter)rv.getAdapter()).lastSelectedPosition = -1;
                animPanel(false);


                BookmarkCard selCard = null;
                for ( BookmarkCard card: Model.getInstance().getBookmarkCards() ){
                    if (position ==  card.getNumbChapter()
                            && Model.getInstance().getCurTextCard().getPosition() == card.getNumbText()) {
                        selCard = card;
                    }
                }

                // The card is picked by the same match rule as the popup, and the list change is
                // saved through DAO before the rows redraw.
                Model.getInstance().getBookmarkCards().remove(selCard);
                DAO.getInstance().saveBookmarkTable();

                rv.getAdapter().notifyDataSetChanged();


            }
        }  );

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }  );
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    void reload(){
        // Copies the chapter's text card references into a fresh list and gives rv a new adapter,
        // so the rows are rebuilt from the Model as it is now.
        textCards = new ArrayList<>();

        for (TextCard card: Model.getInstance().getChapterCards().get(position).getTextCards() ){
            textCards.add(card);
        }


        ArticleAdapter adapter = new ArticleAdapter(ArticleFragment.this, textCards);
        rv.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        ((ArticleAdapter)rv.getAdapter()).lastSelectedPosition = -1;
        animPanel(false);

        rv.getAdapter().notifyDataSetChanged();
    }

    //TimerTask class implementation
    class MyTimerTask extends TimerTask {

        //this method runs in a worker thread
        @Override
        public void run() {




            //post a runnable to the UI thread, unless the page has already gone
            FragmentActivity activity = getActivity();
            // getActivity() is read once into a local, so the null check and the post use the same
            // value.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // This runs on the UI thread, so button changes happen there; the state codes
                    // match those handled in speech().
                    int state = MyForegroundService.getState();

                    // State 0 means playback has ended, so polling stops; onDestroy also cancels
                    // the timer.
                    if (state == 0){

                        btnSpeech.setVisibility(View.VISIBLE);
                        btnPause.setVisibility(View.INVISIBLE);

                        // Cancelling both the Timer and its task ends polling; the next speech tap
                        // creates a new pair.
                        mTimer.cancel();
                        mMyTimerTask.cancel();

                    }
                    if (state == 30 || state == 20){

                        btnSpeech.setVisibility(View.INVISIBLE);
                        btnPause.setVisibility(View.VISIBLE);
                    }
                    if (state == 10){

                        btnSpeech.setVisibility(View.VISIBLE);
                        btnPause.setVisibility(View.INVISIBLE);
                    }

                }});

        }
    }


}
