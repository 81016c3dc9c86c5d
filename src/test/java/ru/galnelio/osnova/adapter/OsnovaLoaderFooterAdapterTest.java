/*
 * Robolectric tests that drive the footer adapter through a real RecyclerView sized to 1080 by
 * 1920 pixels and then inspect the laid-out children. Each test gets its own adapter and list,
 * both built in fields from a themed context. show sets the footer state before attaching the
 * adapter, then forces a measure and layout pass so that the child views exist. The states used
 * here are -1 for no row, 1 for a row with a retry button, 2 for a progress row and 3 for a row of
 * view type 36.
 */
package ru.galnelio.osnova.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;
import ru.elbevik.app.torravo.R;

/**
 * Shows the footer list items (loading, end, error) in a RecyclerView through
 * OsnovaLoaderFooterAdapter and checks the rows it lays out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OsnovaLoaderFooterAdapterTest {

    /**
     * Wrapping the application in a Material Components theme gives the inflated footer rows a
     * theme to resolve their attributes from.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light);
    private final OsnovaLoaderFooterAdapter adapter = new OsnovaLoaderFooterAdapter();
    private final RecyclerView list = new RecyclerView(context);

    private void layout() {
        // RecyclerView adds children only in a layout pass, and this list is never attached to a
        // window, so the pass is run by hand at a fixed size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private void show(int footerState) {
        // The state is set before the adapter is attached, so the first layout already sees the
        // chosen item count.
        adapter.setFooterState(footerState);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Without an item animator, a state change shows up in the children at the next layout
        // pass rather than through an animation.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        layout();
    }

    @Test
    public void hiddenFooterShowsNoRow() {
        // State -1 gives an item count of zero, and so no child views at all.
        show(-1);
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void loadingShowsAProgressRowThenTheEndRow() {
        show(2);
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof ProgressBar);

        // The state changes on the already attached adapter and the list is laid out again; one
        // child of type 36 shows that the progress row is replaced, not kept alongside.
        adapter.setFooterState(3);
        layout();
        assertEquals(1, list.getChildCount());
        assertEquals(36, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());

        adapter.setFooterState(-1);
        layout();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void errorRowRetryCallsTheCallback() {
        // A one-element array lets the lambda bump a counter, because Java lambdas capture only
        // effectively final locals.
        int[] retries = {0};
        adapter.setRetryCallback(() -> {
            retries[0]++;
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        show(1);
        Button retry = list.getChildAt(0).findViewById(R.id.retryButton);
        retry.performClick();
        assertEquals(1, retries[0]);
    }

    @Test
    public void showingTheFooterReportsItsRowAtZero() {
        // -1 means no insertion was reported; a notification at position 0 overwrites it.
        int[] inserted = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // The adapter is never attached to a list here, so the registered observer alone receives
        // the insert that state 2 causes.
        adapter.setFooterState(2);
        assertEquals(0, inserted[0]);
    }
}
