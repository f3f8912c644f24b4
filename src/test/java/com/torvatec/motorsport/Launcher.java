package com.torvatec.motorsport;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
 * tap:<text> taps a shown text such as a menu row, or the clickable view beside it; scroll scrolls
 * the lists and pages on screen down by half their height).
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

    @Test
    public void start() throws Exception {
        BackendServer.start();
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
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        mScreens.peek().controller.pause().stop();
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = started.requestCode;
        mScreens.push(screen);
        screen.controller = Robolectric.buildActivity(cls, intent).setup();
    }

    private void click(String idName) throws Exception {
        int id = Class.forName("com.torvatec.motorsport.R$id").getField(idName).getInt(null);
        View view = current().findViewById(id);
        if (view == null) {
            System.out.println("No view " + idName + " on screen");
            return;
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // Views that react to touches only get a tap in their middle.
            long now = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Taps the shown text (menu rows, sub-menu and overlay tiles), or the clickable view next to it. */
    private void tap(String text) {
        View decor = current().getWindow().getDecorView();
        TextView label = findText(decor, text);
        // A list shows only the rows that fit: scroll it down, as a person would, until the text shows.
        for (int i = 0; i < 10 && label == null && scrollLists(decor); i++) {
            ShadowLooper.idleMainLooper();
            label = findText(decor, text);
        }
        View view = label;
        while (view != null && !view.hasOnClickListeners()) {
            View clickable = null;
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                for (int i = 0; i < parent.getChildCount() && clickable == null; i++) {
                    if (parent.getChildAt(i).hasOnClickListeners()) {
                        clickable = parent.getChildAt(i);
                    }
                }
                view = clickable != null ? clickable : parent;
            } else {
                view = null;
            }
        }
        if (view == null) {
            System.out.println("No tappable text " + text + " on screen");
            return;
        }
        view.performClick();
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

    private TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)
                && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void back() {
        current().onBackPressed();
        ShadowLooper.idleMainLooper();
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
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + file.getPath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }
}
