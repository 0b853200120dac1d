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
        // the process ends: its activities go, or AppCompat would recreate them on a night mode change
        for (org.robolectric.android.controller.ActivityController<?> controller : live) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        live.clear();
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
        Intent next = handOn(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        next = handOn(Robolectric.buildActivity(PolicyActivity.class, next).setup());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        live.add(mainController);
        idle();
        return mainController.get();
    }

    static org.robolectric.android.controller.ActivityController<MainActivity> mainController;
    static List<org.robolectric.android.controller.ActivityController<?>> live = new ArrayList<>();

    /** The MainActivity of the last launch, the new instance once it was recreated. */
    public static MainActivity current() {
        return mainController.get();
    }

    /** Waits for the activity to start the next one and finish, then destroys it as the system would. */
    static Intent handOn(org.robolectric.android.controller.ActivityController<? extends Activity> controller) {
        Intent next = awaitStarted(controller.get());
        await(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        return next;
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

    /** Runs the main looper until the condition holds, for work that other threads hand on to it. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

    /** Opens the bottom bar's screen with the second bar, as a tap on it does. */
    public static Fragment open(MainActivity main, int item) {
        main.navView1.setSelectedItemId(item);
        idle();
        return screen(main);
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

    /** The items of the popup menu on show: their titles, and whether each is enabled. */
    public static List<String> popupItems() {
        List<String> out = new ArrayList<>();
        android.widget.ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) list.getAdapter().getItem(i);
            out.add(item.getTitle() + (item.isEnabled() ? "" : " (disabled)"));
        }
        return out;
    }

    /** Chooses the item of the popup menu on show. */
    public static void popupClick(String title) {
        android.widget.ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + title + " in " + popupItems());
    }

    static android.widget.ListView popupList() {
        idle();
        View content = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof android.widget.ListView)) content = ((ViewGroup) content).getChildAt(0);
        return (android.widget.ListView) content;
    }

    /** The button of the dialog on show (DialogInterface.BUTTON_POSITIVE, ...). */
    public static void dialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Types into the text field of the dialog on show. */
    public static void dialogText(int inputLayout, String text) {
        ((com.google.android.material.textfield.TextInputLayout) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(inputLayout)).getEditText().setText(text);
    }

    /** Lays the list out (as a frame would) and returns the texts of its rows. */
    public static List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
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
        return texts(view, false);
    }

    /** The same, of the views on the screen only when onScreen (not a pager's other pages). */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> out = new ArrayList<>();
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return out;
    }
}
