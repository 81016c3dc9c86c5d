/*
 * Binds and releases the two views CommentsLikesFragment marks with @BindView. The constructor,
 * reached through ButterKnife.bind, looks up each id in the inflated view and assigns the field,
 * and unbind clears both fields.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class CommentsLikesFragment_ViewBinding implements Unbinder {
  private CommentsLikesFragment target;

  public CommentsLikesFragment_ViewBinding(CommentsLikesFragment target, View source) {
    this.target = target;

    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentsLikesFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
