/*
 * Binds the tweet fragment's recycler view and swipe-refresh layout fields by looking each one up
 * in the source through the finder and casting it to the field's type. It then returns an unbinder
 * that holds the target. The unbinder's unbind nulls both fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;

public class TweetFragment$$ViewBinder<T extends TweetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131820742, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerViewWithState) finder.castView(view, 2131820742, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131820744, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, 2131820744, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own unbinder whose clearViews
   * also nulls extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TweetFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so the double call fails loudly instead of
      // silently clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
