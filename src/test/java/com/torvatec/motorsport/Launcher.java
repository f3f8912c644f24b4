package com.torvatec.motorsport;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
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
 * tap:<text> taps the first shown text equal to it, ignoring case, in an open dialog first;
 * type:<text> types into the first shown text field; scroll:<id name> scrolls that view down by one
 * screen, pull:<id name> drags it down). An open dialog's texts are printed too; click and back act
 * on it first.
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
        // Installed with a target SDK before runtime permissions: the host grants those the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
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
                EditText field = find(window(), EditText.class, null);
                if (field != null) {
                    field.setText(step.substring("type:".length()));
                }
            } else if (step.startsWith("scroll:")) {
                scroll(step.substring("scroll:".length()));
                settle(1000);
            } else if (step.startsWith("pull:")) {
                pull(step.substring("pull:".length()));
                settle(2000);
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
            startRequested();
            // An activity that finished itself (with a result) goes as after back.
            if (!mScreens.isEmpty() && current().isFinishing()) {
                popFinished();
            }
        }
        ShadowLooper.runUiThreadTasks();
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
    }

    private void click(String idName) throws Exception {
        int id = Class.forName("com.torvatec.motorsport.R$id").getField(idName).getInt(null);
        View view = window().findViewById(id);
        if (view == null) {
            view = current().findViewById(id);
        }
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

    /** The open dialog's window if one shows, else the activity's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == current() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Taps the first shown text equal to the given one as a finger would (a button is clicked). */
    private void tap(String text) {
        View window = window();
        TextView view = find(window, TextView.class, text);
        if (view == null) {
            System.out.println("No text " + text + " on screen");
        } else if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            Rect shown = new Rect();
            view.getGlobalVisibleRect(shown);
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
    }

    /** The first shown view of that class, with that text (ignoring case) unless text is null. */
    private <T extends View> T find(View view, Class<T> cls, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (cls.isInstance(view) && (text == null || ((TextView) view).getText().toString()
                .replaceAll("\\s+", " ").trim().equalsIgnoreCase(text))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls down by one screen in small moves; after each the host's next frame reports the scroll. */
    private void scroll(String idName) throws Exception {
        View view = findScrollView(current().findViewById(
                Class.forName("com.torvatec.motorsport.R$id").getField(idName).getInt(null)));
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
