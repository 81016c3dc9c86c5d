/*
 * Fills the fragment's three bound view fields from an inflated layout and clears them again on
 * unbind.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class BaseEntryFragment_ViewBinding implements Unbinder {
    private BaseEntryFragment target;

    public BaseEntryFragment_ViewBinding(BaseEntryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or has the wrong view type, so a
        // broken layout fails here rather than later.
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseEntryFragment target = this.target;
        // Unbinding works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
