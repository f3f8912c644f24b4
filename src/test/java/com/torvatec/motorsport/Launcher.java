package com.torvatec.motorsport;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvatec.motorsport.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start command, not a test (its name does not end in Test): starts the launcher activity in
 * Robolectric as the Android host would, prints the texts on screen and saves the window as
 * target/screen.png. The optional system property "steps" acts on the screen, e.g.
 * -Dsteps="click:news_layout,wait:2,back" (click on a view by its id name, back press, wait seconds;
 * tap:<id name or text on screen>[#n] taps where that view (or the n-th such) sits, in an open dialog
 * first; type:<text> types into the first shown text field; scroll:<id name> scrolls that view down
 * by its height (the scroll view in it, reported as the host's frames do); pull:<id name> drags it down; scroll scrolls the lists and pages on screen down by half their height; offline stops
 * the back-end stand-in). An open dialog's texts are printed too;
 * "click:android:button1" presses a button of the dialog on screen; click and back act on an open
 * dialog first.
 * It brings up the back-end stand-in (BackendServer) first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Started activities, the one on screen first, each with the request code it was started with. */
    private final Deque<Screen> mScreens = new ArrayDeque<Screen>();
    private int mToastCount;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    /** Up before the application is created, since it fetches the race calendar at start. */
    @BeforeClass
    public static void hostUp() {
        BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        // Installed with a target SDK before runtime permissions: the host grants those the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the device's calendar, for the races' "add to calendar" buttons
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        Screen main = new Screen();
        main.controller = Robolectric.buildActivity(MainActivity.class).setup();
        main.requestCode = -1;
        mScreens.push(main);
        settle(2000);
        printScreen("start");

        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            step = step.trim();
            if (step.isEmpty() || mScreens.isEmpty()) {
                continue;
            }
            if (step.startsWith("click:")) {
                click(step.substring("click:".length()));
                settle(2000);
            } else if (step.startsWith("tap:")) {
                tap(step.substring("tap:".length()));
                settle(2000);
            } else if (step.startsWith("type:")) {
                EditText field = find(window(), EditText.class, 0, null, new int[]{1});
                if (field != null) {
                    field.setText(step.substring("type:".length()));
                }
            } else if (step.startsWith("scroll:")) {
                View view = current().findViewById(Class.forName("com.torvatec.motorsport.R$id")
                        .getField(step.substring("scroll:".length())).getInt(null));
                if (view instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) view).scrollListBy(view.getHeight());
                } else if (view != null) {
                    scroll(view);
                }
                settle(500);
            } else if (step.startsWith("pull:")) {
                pull(step.substring("pull:".length()));
                settle(2000);
            } else if (step.equals("offline")) {
                BackendServer.stop();
            } else if (step.equals("scroll")) {
                scrollLists(current().getWindow().getDecorView());
                settle(500);
            } else if (step.equals("back")) {
                back();
                settle(1000);
            } else if (step.startsWith("wait:")) {
                settle((long) (Double.parseDouble(step.substring("wait:".length())) * 1000));
            } else {
                System.out.println("Unknown step: " + step);
                continue;
            }
            printScreen(step);
        }

        if (!mScreens.isEmpty()) {
            saveScreen(new File("target/screen.png"));
        }
    }

    private Activity current() {
        return mScreens.peek().controller.get();
    }

    /** Lets the main looper run for the given time, with real waits so background tasks land. */
    private void settle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 250) {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            drawFrame();
            startRequested();
            // An activity that finished itself (with a result) goes as after back.
            if (!mScreens.isEmpty() && current().isFinishing()) {
                popFinished();
            }
        }
        ShadowLooper.runUiThreadTasks();
    }

    /** Draws the window as the host does each frame, so scroll animations (pager swipes) run on. */
    private void drawFrame() {
        if (!mScreens.isEmpty()) {
            View decor = current().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                        Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Does what the host does for startActivity and startService calls: starts them. */
    @SuppressWarnings("unchecked")
    private void startRequested() throws Exception {
        Intent serviceIntent;
        while ((serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(
                    serviceIntent.getComponent().getClassName());
            Robolectric.buildService(cls, serviceIntent).create().startCommand(0, 1);
        }
        if (mScreens.isEmpty()) {
            return;
        }
        ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        Intent intent = started.intent;
        if (intent.getComponent() == null) {
            System.out.println("Started outside the app: " + intent);
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (chosen != null) {
                System.out.println("  chooser for " + chosen + ", text: " + chosen.getStringExtra(Intent.EXTRA_TEXT));
            }
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        Activity caller = current();
        mScreens.peek().controller.pause().stop();
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = started.requestCode;
        mScreens.push(screen);
        screen.controller = Robolectric.buildActivity(cls, intent);
        if (started.requestCode >= 0) {
            // Started for a result: the host tells the new activity who called it.
            shadowOf(screen.controller.get()).setCallingActivity(caller.getComponentName());
        }
        screen.controller.setup();
        // The host gives the new window the focus (setup() does not).
        screen.controller.windowFocusChanged(true);
    }

    private void click(String idName) throws Exception {
        View view;
        if (idName.startsWith("android:")) {
            // A button of the dialog on screen, e.g. android:button1 (positive).
            int id = android.R.id.class.getField(idName.substring("android:".length())).getInt(null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        } else {
            int id = Class.forName("com.torvatec.motorsport.R$id").getField(idName).getInt(null);
            view = window().findViewById(id);
            if (view == null) {
                view = current().findViewById(id);
            }
        }
        if (view == null) {
            System.out.println("No view " + idName + " on screen");
            return;
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // Views that react to touches only get a tap in their middle; as on a device, the raw
            // coordinates are those on the screen.
            long now = SystemClock.uptimeMillis();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float x = location[0] + view.getWidth() / 2f;
            float y = location[1] + view.getHeight() / 2f;
            view.dispatchTouchEvent(touchEvent(now, now, MotionEvent.ACTION_DOWN, x, y, location));
            view.dispatchTouchEvent(touchEvent(now, now + 50, MotionEvent.ACTION_UP, x, y, location));
        }
    }

    /** The open dialog's window if one shows that the activity on screen opened, else the activity's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && opener(dialog) == current() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The activity that the dialog's context wraps (a builder wraps it in a themed context), else its owner. */
    private static Activity opener(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : dialog.getOwnerActivity();
    }

    /**
     * Taps, as a finger would, where the view with that id name or text sits (in an open dialog
     * first): the first one shown, or with "#n" the n-th; a view with a click listener is clicked.
     */
    private void tap(String name) throws Exception {
        int[] count = {1};
        if (name.matches(".*#\\d+")) {
            count[0] = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
            name = name.substring(0, name.lastIndexOf('#'));
        }
        int id = 0;
        try {
            id = Class.forName("com.torvatec.motorsport.R$id").getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            // not an id name: a text on screen
        }
        View window = window();
        Class<? extends View> cls = id == 0 ? TextView.class : View.class;
        View view = find(window, cls, id, name, count.clone());
        // A list shows only the rows that fit: scroll it down, as a person would, until the view shows.
        for (int i = 0; i < 10 && view == null && scrollLists(window); i++) {
            ShadowLooper.idleMainLooper();
            view = find(window, cls, id, name, count.clone());
        }
        View sibling = view != null && view.getParent() instanceof ViewGroup ? clickable((ViewGroup) view.getParent()) : null;
        if (view == null) {
            System.out.println("No view " + name + " on screen");
        } else if (view.hasOnClickListeners()) {
            view.performClick();
        } else if (sibling != null) {
            // a label beside its clickable image, as in the menus and overlay tiles
            sibling.performClick();
        } else {
            Rect shown = new Rect();
            view.getGlobalVisibleRect(shown);
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
    }

    private static View clickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).hasOnClickListeners()) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls each list and page in the window down by half its height; false if none could scroll. */
    private boolean scrollLists(View view) {
        boolean scrolled = false;
        if (view.isShown() && view.getGlobalVisibleRect(new Rect()) && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
            scrolled = true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrolled |= scrollLists(group.getChildAt(i));
            }
        }
        return scrolled;
    }

    /** The count-th shown view of that class with that id, or (id 0) with that text ignoring case, or (null text) any. */
    private <T extends View> T find(View view, Class<T> cls, int id, String text, int[] count) {
        if (!view.isShown()) {
            return null;
        }
        boolean match = cls.isInstance(view) && (id != 0 ? view.getId() == id : text == null
                || ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim().equalsIgnoreCase(text));
        if (match && view.getGlobalVisibleRect(new Rect()) && --count[0] == 0) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, id, text, count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls down by one screen in small moves; after each the host's next frame reports the scroll. */
    private void scroll(View view) throws Exception {
        view = findScrollView(view);
        for (int moved = 0; view != null && moved < view.getHeight(); moved += 40) {
            view.scrollBy(0, 40);
            ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
            settle(250);
        }
    }

    private View findScrollView(View view) {
        if (view instanceof ScrollView || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findScrollView(((ViewGroup) view).getChildAt(i));
            if (found instanceof ScrollView) {
                return found;
            }
        }
        return view;
    }

    /** Drags the view down from its top by 400 px, as a finger pulls a list to refresh it. */
    private void pull(String idName) throws Exception {
        View view = current().findViewById(Class.forName("com.torvatec.motorsport.R$id").getField(idName).getInt(null));
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 400, 0));
    }

    private static MotionEvent touchEvent(long down, long time, int action, float x, float y, int[] location) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        event.offsetLocation(-location[0], -location[1]);
        return event;
    }

    private void back() {
        if (window() != current().getWindow().getDecorView()) {
            // Back goes to the dialog on top.
            ShadowDialog.getLatestDialog().onBackPressed();
            ShadowLooper.idleMainLooper();
            return;
        }
        current().onBackPressed();
        ShadowLooper.idleMainLooper();
        popFinished();
    }

    private void popFinished() {
        if (current().isFinishing()) {
            Screen finished = mScreens.pop();
            ShadowActivity shadow = shadowOf(finished.controller.get());
            finished.controller.pause().stop().destroy();
            if (!mScreens.isEmpty()) {
                mScreens.peek().controller.restart();
                if (finished.requestCode >= 0) {
                    shadowOf(current()).receiveResult(finished.intent, shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                mScreens.peek().controller.resume();
            }
        }
    }

    private void printScreen(String after) {
        System.out.println("=== Screen after \"" + after + "\": "
                + (mScreens.isEmpty() ? "(app closed)" : current().getClass().getSimpleName()) + " ===");
        if (!mScreens.isEmpty()) {
            printTexts(current().getWindow().getDecorView());
            if (window() != current().getWindow().getDecorView()) {
                System.out.println("  --- dialog ---");
                printTexts(window());
            }
        }
        if (ShadowToast.shownToastCount() > mToastCount) {
            mToastCount = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only texts inside the window count, not those of panels moved or scrolled out of it.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private void saveScreen(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (window() != decor) {
            // The dialog's window lies on top, in the middle.
            canvas.translate((decor.getWidth() - window().getWidth()) / 2f, (decor.getHeight() - window().getHeight()) / 2f);
            window().draw(canvas);
        }
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + file.getPath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }
}
