package rsba.erv.bible.study.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rsba.erv.bible.study.app.model.Model;

/**
 * Starts the app the way the launcher does: SplashActivity (whose loader runs on its own
 * thread), then the activities it starts, PolicyActivity and MainActivity.
 */
public class Launcher {

    /**
     * Forgets the app's singletons, as a new process would; Robolectric keeps static state from
     * test to test, and the next test's MyApplication makes them anew.
     */
    public static void reset() {
        try {
            java.lang.reflect.Field helper = DAO.class.getDeclaredField("dbOpenHelper");
            helper.setAccessible(true);
            ((DbOpenHelper) helper.get(DAO.getInstance())).close();
            for (Class<?> type : new Class<?>[]{Model.class, DAO.class}) {
                java.lang.reflect.Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
            java.lang.reflect.Field state = MyForegroundService.class.getDeclaredField("mStateService");
            state.setAccessible(true);
            state.set(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches from the launcher icon and returns the MainActivity it reaches. */
    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Launches SplashActivity with the given intent and follows it to MainActivity. */
    public static MainActivity launch(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = awaitStarted(splash);
        Activity policy = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
        next = awaitStarted(policy);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Waits for the activity to start the next one (the splash does so from its loader thread). */
    public static Intent awaitStarted(Activity activity) {
        long end = System.currentTimeMillis() + 20000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing started from " + activity);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of the nav host. */
    public static Fragment screen(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the book's chapter at the verse through the book list, chapters and verses. */
    public static ArticleListFragment read(MainActivity main, String book, String chapter, String verse) {
        main.navController.navigate(R.id.navigation_book);
        click(screen(main).getView(), book);
        click(screen(main).getView(), chapter);
        click(screen(main).getView(), verse);
        return (ArticleListFragment) screen(main);
    }

    /** The reading page on show. */
    public static ArticleFragment page(ArticleListFragment reading) {
        for (Fragment fragment : reading.getChildFragmentManager().getFragments()) {
            if (((ArticleFragment) fragment).position == reading.vpArticle.getCurrentItem()) return (ArticleFragment) fragment;
        }
        throw new AssertionError("no page " + reading.vpArticle.getCurrentItem());
    }

    /** The first shown TextView under the view with exactly this text. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest clickable view around it, as a finger would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
