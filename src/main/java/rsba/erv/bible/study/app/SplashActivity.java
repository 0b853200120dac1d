/*
 * Runs the app's start-up: it sets the window to immersive full screen, registers a notification
 * channel and initialises the Model and DAO singletons. It then loads the app's own tables, opens
 * the bundled database through DatabaseHelper and hands the rest of the work to a background
 * thread. That thread builds the book, chapter and text tree in Model, flattens the chapters into
 * one list, and seeds the daily and plan tables when they are empty. It finishes by opening
 * PolicyActivity. The order matters: Model and DAO must be initialised before any load call, and
 * mDb must be open before the thread starts.
 */
package rsba.erv.bible.study.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import rsba.erv.bible.study.app.model.BookCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.ItemPlanCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.PlanCard;
import rsba.erv.bible.study.app.model.TextCard;

public class SplashActivity  extends AppCompatActivity {

    /**
     * Assigned in onCreate before the worker thread starts; the runnable reads from it and closes
     * it through mDBHelper when done.
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDBHelper;
    long timeStart=0;

    /**
     * Runs on a separate thread, so the splash layout stays on screen while the bundled tables are
     * read into Model.
     */
    Runnable runnable= new Runnable() {
        @Override
        public void run() {
            int i;
            ArrayList<PlanCard> arr;

            Cursor cur = mDb.rawQuery("SELECT * FROM CHAPTERS", null);

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cur.moveToFirst();

            // Cleared first so a second run of the splash screen does not append duplicate books.
            Model.getInstance().getBookCards().clear();

            while (!cur.isAfterLast()){

                BookCard bookCard = new BookCard(cur.getInt(0),cur.getString(1),cur.getInt(2),cur.getInt(3), cur.getString(4), cur.getInt(5));

                // Column 2 is the chapter count, giving chapter cards titled "1" to "n". The
                // second argument is the book list's size before this book is added, which is this
                // book's zero-based index: a third book with 2 chapters gets chapters "1" and "2",
                // both tagged 2.
                for (int j = 0; j < cur.getInt(2); j++) {
                    bookCard.getChapterCards().add(new ChapterCard(String.valueOf(j+1),(Model.getInstance().getBookCards().size()),0));
                }

                Model.getInstance().getBookCards().add(bookCard);
                cur.moveToNext();
            }
            cur.close();

            cur = mDb.rawQuery("SELECT * FROM TEXTS", null);

            cur.moveToFirst();


            while (!cur.isAfterLast()){
                TextCard textCard = new TextCard(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getString(3), cur.getString(4), cur.getInt(5));

                // Each text row is attached by book id (column 0) and 1-based chapter number
                // (column 1): a row holding 3 and 5 goes to chapter index 4 of the book with id 3.
                // CHAPTERS must therefore be loaded first, and a chapter number above that book's
                // count makes get throw.
                Model.getInstance().getBookCardById(cur.getInt(0)).getChapterCards().get(cur.getInt(1)-1).getTextCards().add(textCard);
                cur.moveToNext();
            }
            cur.close();


            // Numbers every chapter of every book in one running sequence, in book order and then
            // chapter order. If the first book has 50 chapters, the next book's first chapter gets
            // position 50.
            i=0;

            Model.getInstance().getChapterCards().clear();

            for (BookCard bookCard: Model.getInstance().getBookCards()) {

                for (ChapterCard chapterCard: bookCard.getChapterCards()) {
                    chapterCard.setPosition(i);
                    Model.getInstance().getChapterCards().add(chapterCard);
                    i++;
                }
            }

            DAO.getInstance().loadReadChapterTable();

            DAO.getInstance().loadDailyTable();

            // Daily cards are seeded from VERSES only when none are stored, then saved, so later
            // launches load the saved copies instead.
            if (Model.getInstance().getDailyCards().size()==0) {

                Model.getInstance().getDailyCards().clear();
                cur = mDb.rawQuery("SELECT * FROM VERSES", null);
                cur.moveToFirst();

                // The counter is incremented before each use, so the seeded ids run from 1_000_001
                // upward.
                i = 1_000_000;
                while (!cur.isAfterLast()) {
                    i++;
                    Model.getInstance().getDailyCards().add(new DailyCard(i, cur.getString(1), cur.getString(2), cur.getInt(3), -1, -1, 0, 0, 0, 0L));
                    cur.moveToNext();
                }
                cur.close();
                DAO.getInstance().saveDailyTable();
            }

            DAO.getInstance().loadPlanTable();


            timeStart = System.currentTimeMillis();


            // Plans are seeded only when the stored plan table is empty.
            if (Model.getInstance().getPlanCards().size()==0) {

                arr=new ArrayList<PlanCard>();


                cur = mDb.rawQuery("SELECT * FROM PLANS", null);

                cur.moveToFirst();

                while (!cur.isAfterLast()){

                    arr.add ( new PlanCard(cur.getInt(0),cur.getString(1),cur.getString(2),cur.getInt(3), cur.getString(4),0,0L,-1, -1));

                    cur.moveToNext();
                }
                cur.close();

                // Stores the first three PLANS rows in the order second, first, third. PLANS must
                // hold at least three rows or get throws.
                Model.getInstance().getPlanCards().add(arr.get(1));
                Model.getInstance().getPlanCards().add(arr.get(0));
                Model.getInstance().getPlanCards().add(arr.get(2));

                DAO.getInstance().savePlanTable();
            }
            // Reading-plan items are rebuilt on every launch and attached to the plan whose id is
            // in column 1, so that plan must already be in Model.
            cur = mDb.rawQuery("SELECT * FROM READING_PLANS", null);

            cur.moveToFirst();

            while (!cur.isAfterLast()){
                ItemPlanCard itemPlanCard = new ItemPlanCard(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getInt(3), cur.getInt(4), cur.getInt(5), 0);
                Model.getInstance().getPlanCardById(cur.getInt(1)).getDayPlanCards().add(itemPlanCard);
                cur.moveToNext();
            }

            cur.close();
            // the bundled database is read once; the app's own tables go through DAO
            mDBHelper.close();




            // Finishing the splash screen removes it from the back stack, so Back from
            // PolicyActivity does not return here.
            startActivity(new Intent(SplashActivity.this, PolicyActivity.class));
            finish();
        }
    };

    /**
     * Records the "notify" extra as the start type, or "-" when the intent has no extras. If there
     * are extras but none named "notify", getStringExtra gives null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        System.out.println("1onNewIntent----------------------------");

        Bundle extras = intent.getExtras();

        System.out.println("3onNewIntent----------------------------"+extras);

        if(extras != null) {
            Model.getInstance().setTypeStart1(intent.getStringExtra("notify"));

        } else {
            Model.getInstance().setTypeStart1("-");
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars and lets the layout extend beneath them.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);

        // From Android P, the window may also draw into a display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {getWindow().getAttributes().layoutInDisplayCutoutMode
                = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        setContentView(R.layout.activity_splash);


        // In sdkVersion >= 26 registration of the channel is required
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every launch does not duplicate the channel, because an existing id
            // is reused.
            NotificationChannel notificationChannel = new NotificationChannel("sinodal_channel", "My channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("My channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        System.out.println("0Alarm------------------------------");


        // Both singletons take the context here, and every load and save call below depends on
        // that.
        Model.getInstance().init(getBaseContext());

        DAO.getInstance().init(getBaseContext());


        DAO.getInstance().loadNoteTable();

        DAO.getInstance().loadSettingTable();

        // The counter goes up by one on each launch and is saved straight away.
        Model.getInstance().setCountRating(Model.getInstance().getCountRating()+1);

        DAO.getInstance().saveSettingTable();


        DAO.getInstance().loadBookmarkTable();

        DAO.getInstance().loadFolderTable();

        // On a first run there are no folders, so one folder with id 1 and the default name is
        // created and saved.
        if (Model.getInstance().getFolderCards().size()==0) {
            Model.getInstance().getFolderCards().add(new FolderCard(1,getResources().getString(R.string.default_folder)));
            DAO.getInstance().saveFolderTable();
        }

        // The system calls onNewIntent only when it delivers a new intent, so the intent that
        // launched this activity is passed in by hand.
        onNewIntent(getIntent());

        // The database name comes from a string resource.
        mDBHelper = new DatabaseHelper(this, getResources().getString(R.string.name_base));

        try {

            // An IOException here is rethrown as an Error, which stops the launch.
            mDBHelper.updateDataBase();

        } catch (IOException mIOException) {

            throw new Error("UnableToUpdateDatabase");

        }

        try {

            mDb = mDBHelper.getWritableDatabase();

        } catch (SQLException mSQLException) {

            throw mSQLException;

        }

        // Starting the thread last ensures mDb and every table loaded above are ready before the
        // runnable uses them.
        new Thread(runnable).start();
    }
}
