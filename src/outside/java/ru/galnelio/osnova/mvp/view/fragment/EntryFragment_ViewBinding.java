/*
 * Connects an EntryFragment to three views found in an inflated layout: a state view, a
 * RecyclerView under the platform list id, and a swipe-refresh layout; unbind clears all three
 * fields.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class EntryFragment_ViewBinding implements Unbinder {
  private EntryFragment target;

  public EntryFragment_ViewBinding(EntryFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has the wrong type, the lookup fails, and the quoted field
    // name appears in that error.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EntryFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
