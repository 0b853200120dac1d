/*
 * Tests reading aloud. The reading page's speech button sends a start command to
 * MyForegroundService. The tests then build that service and pass it each command themselves with
 * Robolectric's ServiceController and onStartCommand, because the service start is only recorded.
 * engineReady completes the shadow TextToSpeech's init so speech begins, and the spoken text is
 * compared with the chapter's TextCards. MyForegroundService.getState is read from the class, not
 * from an instance: it is 30 while reading, 10 after pause, and 0 after destroy. Further tests
 * cover reading to the chapter's end, leaving the app while reading, and stopping from the reading
 * screen.
 */
package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.TextCard;

/** Reading aloud from the selected verse, with its notification. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    /** Lets the speech engine come up with American English, as a device's would. */
    static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calls the engine's stored init listener with SUCCESS; the engine is the last
        // TextToSpeech created, so this must run after the service has made one.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    /** Runs the command that the app sent to the service. */
    static Intent nextServiceCommand() {
        // Each call removes and returns the next recorded service start, so calls must match the
        // sends in order; it gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Selects the card, taps speech, and lets the service take the page's start command. */
    static ServiceController<MyForegroundService> startReading(ArticleFragment page, int card) {
        ReadingTest.tap(ReadingTest.card(page, card));
        page.btnSpeech.performClick();
        // Delivers the page's intent with flags 0 and start id 1; later commands in this class use
        // ids 2, 3 and 4.
        return Robolectric.buildService(MyForegroundService.class, nextServiceCommand()).create().startCommand(0, 1);
    }

    @Test
    public void theChapterIsReadFromTheSelectedVerseAndTheNotificationPausesResumesAndCloses() throws Exception {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Genesis", "1", "1"));
        ReadingTest.tap(ReadingTest.card(page, 3));
        page.btnSpeech.performClick();
        // Right after the tap, before the service has run, the page already shows its pause
        // button.
        assertEquals(View.VISIBLE, page.btnPause.getVisibility());
        Intent start = nextServiceCommand();
        // The page addresses the service by action strings; the pause, play and stop intents below
        // use the same prefix.
        assertEquals("music.action.start", start.getAction());

        ServiceController<MyForegroundService> controller = Robolectric.buildService(MyForegroundService.class, start).create().startCommand(0, 1);
        MyForegroundService service = controller.get();
        assertEquals(30, MyForegroundService.getState());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification uses the custom radio_notification layout.
        assertEquals(R.layout.radio_notification, notification.contentView.getLayoutId());

        // the selected verse (after the heading, card 3)
        ShadowTextToSpeech engine = engineReady();
        List<TextCard> chapter = Model.getInstance().getChapterCards().get(0).getTextCards();
        assertEquals(chapter.get(3).getText(), engine.getLastSpokenText());

        // the notification's pause, then play, then close
        Intent pause = new Intent(service, MyForegroundService.class).setAction("music.action.pause");
        // Sending the PendingIntent only records a service start; onStartCommand with the next
        // command then delivers it, with start id 2.
        PendingIntent.getService(service, 0, pause, PendingIntent.FLAG_IMMUTABLE).send();
        service.onStartCommand(nextServiceCommand(), 0, 2);
        assertEquals(10, MyForegroundService.getState());
        assertTrue(engine.isStopped());

        Intent play = new Intent(service, MyForegroundService.class).setAction("music.action.play");
        PendingIntent.getService(service, 0, play, PendingIntent.FLAG_IMMUTABLE).send();
        // Play is delivered the same way, and engineReady is called again below before the spoken
        // text is read.
        service.onStartCommand(nextServiceCommand(), 0, 3);
        assertEquals(30, MyForegroundService.getState());
        // resumes at that verse
        assertEquals(chapter.get(3).getText(), engineReady().getLastSpokenText());

        Intent stop = new Intent(service, MyForegroundService.class).setAction("music.action.stop");
        // Stop is passed straight to onStartCommand with no PendingIntent; the service stops
        // itself, but the state is 0 only after the controller destroys it.
        service.onStartCommand(stop, 0, 4);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertEquals(0, MyForegroundService.getState());
    }

    @Test
    public void aChapterReadToItsEndEndsTheServiceAndThePageCanReadAgain() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Genesis", "1", "1"));
        ServiceController<MyForegroundService> controller = startReading(page, 3);
        ShadowTextToSpeech engine = engineReady();
        Launcher.idle();
        List<TextCard> chapter = Model.getInstance().getChapterCards().get(0).getTextCards();
        // Starting at card 3, only cards 3 and 4 are spoken before the service stops itself, which
        // marks the end of the chapter in this test.
        assertEquals(Arrays.asList(chapter.get(3).getText(), chapter.get(4).getText()), engine.getSpokenTextList());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // The page changes its buttons later rather than at once, hence await instead of a direct
        // assertion.
        Launcher.await(() -> page.btnSpeech.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, page.btnPause.getVisibility());
    }

    @Test
    public void leavingTheAppWhileItReadsAgainStopsThePagesTimersAndThrowsNothing() throws Exception {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Mark", "1", "1"));
        MyForegroundService service = startReading(page, 0).get();
        // Reads the page's private timer by reflection, so its cancellation can be checked after
        // the app closes.
        java.util.Timer first = ReflectionHelpers.getField(page, "mTimer");
        // paused from the notification, played again from the page
        service.onStartCommand(new Intent(service, MyForegroundService.class).setAction("music.action.pause"), 0, 2);
        Launcher.await(() -> page.btnSpeech.getVisibility() == View.VISIBLE);
        // The second tap on the page sends a new start command, delivered with start id 3.
        page.btnSpeech.performClick();
        service.onStartCommand(nextServiceCommand(), 0, 3);
        List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads, such as a timer's, are collected here instead of
        // ending the run; the earlier handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // Pauses, stops and destroys the main activity while the service keeps reading.
            Launcher.mainController.pause().stop().destroy();
            // The 2.5 seconds give the page's timers time to tick after the destroy.
            Thread.sleep(2500);
            Launcher.idle();
            // a tick already under way as the page went
            page.new MyTimerTask().run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The service is still reading, with state 30, after the activity is gone.
        assertEquals(30, MyForegroundService.getState());
        assertEquals(Arrays.asList(), thrown);
        // the first tap's timer is cancelled
        assertThrows(IllegalStateException.class, () -> first.schedule(new java.util.TimerTask() { public void run() { } }, 0));
    }

    @Test
    public void theReadingScreenStopsThePlayingService() {
        MainActivity main = Launcher.launch();
        ArticleFragment page = Launcher.page(Launcher.read(main, "Mark", "1", "1"));
        startReading(page, 0);
        // The page's pause button sends stop, not pause, to the service.
        page.btnPause.performClick();
        assertEquals("music.action.stop", nextServiceCommand().getAction());
        assertEquals(View.VISIBLE, page.btnSpeech.getVisibility());
    }
}
