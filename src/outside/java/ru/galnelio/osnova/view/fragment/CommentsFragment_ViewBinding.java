/*
 * Fills CommentsFragment's state view, list, pull-to-refresh layout and add-comment button from
 * its inflated layout. unbind nulls them again and throws if it is called a second time.
 */
package ru.galnelio.osnova.view.fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    // The list is found by the platform id android.R.id.list rather than an app id, so the layout
    // must give the RecyclerView that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // This is a SwipyRefreshLayout, not the androidx SwipeRefreshLayout bound under the same id
    // name on the profile screen.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout.class);
    target.fab_comment_add = Utils.findRequiredViewAsType(source, R.id.comment_add, "field 'fab_comment_add'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.fab_comment_add = null;
  }
}
