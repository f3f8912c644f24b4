package com.torvatec.motorsport.ui.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens the news section as the side menu does and reads its grid (shared by the news tests). */
final class NewsTestScreens {

    private NewsTestScreens() {
    }

    /** Runs the main looper until the condition holds, for at most 20 s (the fetch runs on a worker thread). */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("The screen did not settle in 20 s");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts ContentActivity with the extra the menu puts for News, and waits for the fetch. */
    static ContentActivity openNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        intent.putExtra("Fragment", FragmentType.NEWS);
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        waitUntil(() -> !texts(activity, R.id.article_title).isEmpty()
                || activity.findViewById(R.id.news_parent) != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.news_parent)).getChildCount() > 3);
        return activity;
    }

    /** The texts the grid shows in the view with the given id, one per article; "" where it is hidden. */
    static List<String> texts(ContentActivity activity, int id) {
        List<String> texts = new ArrayList<String>();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        ListAdapter adapter = grid == null ? null : grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, grid).findViewById(id);
            if (text != null) {
                texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
            }
        }
        return texts;
    }

    static void click(ContentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
