/*
 * Copies the two views a news list fragment needs from an inflated layout into its fields, and
 * returns an unbinder that clears them again. bind looks up each id, stores the cast view, then
 * returns the unbinder made by createUnbinder; unbind on that object may be called only once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view with id fl_container goes into the field ll_container; findRequiredView throws an
    // exception naming that field when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.fl_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.fl_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.ll_container = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
