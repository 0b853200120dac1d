/*
 * Reads a chapter aloud, one text card at a time, with TextToSpeech while running as a foreground
 * service that shows a custom notification. onStartCommand reads the chapter and card indexes from
 * string extras and then acts on the intent action. Start and play rebuild the speech engine and
 * speak from positionText. Pause shuts the engine down and schedules shutdown after 20 seconds.
 * Stop ends the service. The static mStateService decides whether the notification button shows
 * play or pause, and the notification's buttons send those same actions back to this service.
 */
package rsba.erv.bible.study.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.Model;

public class MyForegroundService extends Service implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = MyForegroundService.class.getSimpleName();
    /**
     * Held while play() builds a new speech engine and attaches its listener.
     */
    private final Object mLock = new Object();
    /**
     * Carries the delayed shutdown posted by pause and onError; play() clears it, so resuming
     * within the 20 seconds keeps the service alive.
     */
    private final Handler mHandler = new Handler();
    private static final String FOREGROUND_CHANNEL_ID = "foreground_channel_id";
    private NotificationManager mNotificationManager;

    /**
     * Static, so other code can read the state without binding, since onBind returns null. Values
     * set here are 0 (idle), 10 (paused) and 30 (playing).
     */
    public static int getState() {
        return mStateService;
    }

    /**
     * Shared by all instances and reset to 0 in onCreate and onDestroy.
     */
    private static int mStateService = 0;
    private Handler mTimerUpdateHandler = new Handler();

    // Периодический апдейт уведомления
    private Runnable mTimerUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same id as startForeground, so the foreground notification is replaced
            // rather than a second one added.
            mNotificationManager.notify(8466503, prepareNotification());
            mTimerUpdateHandler.postDelayed(this, 10000L);
        }
    };

    @Override
    public void onCreate() {

        super.onCreate();
        Log.d(TAG, "onCreate()");
        mStateService = 0;
        mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    /**
     * Set from the extras; play() and prepareNotification() both dereference it, so the first
     * command must carry a valid chapter index.
     */
    ChapterCard chapterCard;
    /**
     * Index into the chapter's text cards of the card to speak next.
     */
    int positionText = 0;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to read, so the service stops at once.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        Bundle arg = intent.getExtras();
        // Extras arrive as strings: "numbChapter" = "3" selects getChapterCards().get(3). The
        // notification's own intents carry no extras, so getExtras() is null, the resulting
        // exception is only logged, and chapterCard and positionText keep their values. This is
        // how play after a pause resumes at the card that was interrupted.
        try {
            chapterCard = Model.getInstance().getChapterCards().get(Integer.parseInt((String) arg.get("numbChapter")));
            positionText = Integer.parseInt((String) arg.get("numbText"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String action = intent.getAction();
        switch (action) {
            case "music.action.start":
                Log.i(TAG, "Received start Intent ");
                // The state is set before building the notification so that it shows the pause
                // button; the service is made foreground before speech starts.
                mStateService = 30;
                Notification notification = prepareNotification();
                startForeground(8466503, notification);
                // Shuts down any earlier engine so two engines never speak at once.
                destroyPlayer();
                play();
                break;
            case "music.action.pause":
                // State 10 makes the notification offer play. The engine is shut down, and the
                // service ends after 20000 ms unless a play or start command arrives first.
                mStateService = 10;
                mNotificationManager.notify(8466503, prepareNotification());
                Log.i(TAG, "Clicked Pause");
                destroyPlayer();
                mHandler.postDelayed(mDelayedShutdown, 20000);

                break;
            case "music.action.play":
                mStateService = 30;
                mNotificationManager.notify(8466503, prepareNotification());
                Log.i(TAG, "Clicked Play");
                destroyPlayer();
                play();
                break;
            case "music.action.stop":
                Log.i(TAG, "Received Stop Intent");
                destroyPlayer();
                stopForeground(true);
                stopSelf();
                break;
            // Any unknown action ends the service.
            default:
                stopForeground(true);
                stopSelf();
        }
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        destroyPlayer();
        mStateService = 0;
        try {
            mTimerUpdateHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Для остановки сервиса через определённое время
    private Runnable mDelayedShutdown = new Runnable() {
        public void run() {
            stopForeground(true);
            stopSelf();
        }
    };
    /**
     * Replaced by a new engine on each play(); after destroyPlayer() the old reference stays in
     * place until then.
     */
    public TextToSpeech tts;

    /**
     * stop() drops any queued speech before shutdown() releases the engine; failures are only
     * logged.
     */
    private void destroyPlayer() {
        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Player onError() what:" + what);
        destroyPlayer();
        mHandler.postDelayed(mDelayedShutdown, 20000);
        mStateService = 10;
        mNotificationManager.notify(8466503, prepareNotification());
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(TAG, "Player onBufferingUpdate():" + percent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Озвучивание текста главы, начиная с positionText
    private void play() {
        try {

            // Cancels a shutdown still pending from an earlier pause.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (mLock) {
            try {
                // Engine setup is asynchronous, so speaking begins in onInit, after the progress
                // listener below has been attached.
                tts = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {

                                    int result = tts.setLanguage(Locale.US);
                                    // If the language data is missing or unsupported, nothing can
                                    // be spoken, so the error is logged and the service ends.
                                    if (result == TextToSpeech.LANG_MISSING_DATA
                                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Log.e("error", "Language not supported");
                                        stopForeground(true);
                                        stopSelf();
                                    } else {
                                        // Pitch and speed are stored as percentages: 150 becomes
                                        // 1.5f, and 100 gives the normal 1.0f.
                                        tts.setLanguage(Locale.US);
                                        tts.setPitch(Model.getInstance().getCurPitch() / 100.0F);
                                        tts.setSpeechRate(Model.getInstance().getCurSpeed() / 100.0F);
                                        // Only the current card is queued. The non-null utterance
                                        // id is what makes the engine report onDone, which chains
                                        // the following card.
                                        tts.speak(chapterCard.getTextCards().get(positionText).getText(), TextToSpeech.QUEUE_ADD, null, "null");
                                    }

                                } else {
                                    Log.e("error", "Initilization Failed!");
                                }

                            }
                        });
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onDone(String s) {
                        // Each finished utterance advances to the next text card; after the last
                        // card the service ends itself, as the stop action does.
                        positionText++;
                        // With 5 cards, finishing card 4 makes positionText 5, which is not below
                        // 5, so the service stops.
                        if (positionText < chapterCard.getTextCards().size())
                            tts.speak(chapterCard.getTextCards().get(positionText).getText(), TextToSpeech.QUEUE_ADD, null, "null");
                        else {
                            stopForeground(true);
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the notification from the current chapter and mStateService; it is called again on
     * every state change.
     */
    private Notification prepareNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            if (mNotificationManager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
                // The channel is only created when missing, so its name stays the chapter title
                // from the first time, even after the chapter changes.
                CharSequence name = Model.getInstance().getBookCards().get(chapterCard.getNumbBook()).getTitle() + " " + chapterCard.getTitle();
                // Low importance posts without sound.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID, name, importance);
                mChannel.enableVibration(false);
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction("music.action.main");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification's body opens the app.
        PendingIntent pMainIntent = PendingIntent.getActivity(this, 0,
                mainIntent, PendingIntent.FLAG_IMMUTABLE);

        // The three service intents all use request code 0 but differ in action, so each gets its
        // own PendingIntent.
        Intent pauseIntent = new Intent(this, MyForegroundService.class);
        pauseIntent.setAction("music.action.pause");
        PendingIntent pPauseIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);


        Intent playIntent = new Intent(this, MyForegroundService.class);
        playIntent.setAction("music.action.play");
        PendingIntent pPlayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(this, MyForegroundService.class);
        stopIntent.setAction("music.action.stop");
        PendingIntent pStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification);
        mRemoteViews.setTextViewText(R.id.tvTitle, Model.getInstance().getBookCards().get(chapterCard.getNumbBook()).getTitle() + " " + chapterCard.getTitle());
        // The close button always sends stop, whatever the state.
        mRemoteViews.setOnClickPendingIntent(R.id.btnClose, pStopIntent);


        // In state 0 no case matches, and the button keeps the layout's defaults with no click
        // action.
        switch (mStateService) {
            case 10:
                mRemoteViews.setOnClickPendingIntent(R.id.btnPlay, pPlayIntent);
                mRemoteViews.setImageViewResource(R.id.btnPlay, R.drawable.ic_play);
                break;
            case 20:
                mRemoteViews.setOnClickPendingIntent(R.id.btnPlay, pPauseIntent);
                mRemoteViews.setImageViewResource(R.id.btnPlay, R.drawable.ic_pause);
                break;
            case 30:
                mRemoteViews.setOnClickPendingIntent(R.id.btnPlay, pPauseIntent);
                mRemoteViews.setImageViewResource(R.id.btnPlay, R.drawable.ic_pause);
                break;
        }


        // Build the notification.
        NotificationCompat.Builder notificationBuilder = null;
        // Before Android O there are no channels, so the builder is created without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID);
        } else {

            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setContent(mRemoteViews)
                .setContentIntent(pMainIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);
        // Shows the full notification on the lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return notificationBuilder.build();
    }
}
