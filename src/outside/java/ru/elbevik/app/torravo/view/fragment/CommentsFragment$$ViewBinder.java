/*
 * Binds four views of a CommentsFragment to its fields and clears them again through the returned
 * unbinder. bind finds each view by its numeric id in the given source, casts it to the field's
 * type and assigns it. Every lookup uses findRequiredView, so a missing view fails with the quoted
 * field name in the message. Each returned unbinder can be used once: unbind nulls the same four
 * fields and drops the target, and a second call throws IllegalStateException.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melnykov.fab.FloatingActionButton;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;

public class CommentsFragment$$ViewBinder<T extends CommentsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131820742, "field 'mRecyclerViewWithState'");
    target.mRecyclerViewWithState = finder.castView(view, 2131820742, "field 'mRecyclerViewWithState'");
    view = finder.findRequiredView(source, 2131820744, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, 2131820744, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131820799, "field 'fab'");
    target.fab = finder.castView(view, 2131820799, "field 'fab'");
    view = finder.findRequiredView(source, 2131820806, "field 'fl_fragment_container'");
    target.fl_fragment_container = finder.castView(view, 2131820806, "field 'fl_fragment_container'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder, one that clears extra
   * fields in an overridden unbindViews.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CommentsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target lets the fragment be collected and marks this unbinder as spent for
      // the null check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerViewWithState = null;
      target.mSwipeRefreshLayout = null;
      target.fab = null;
      target.fl_fragment_container = null;
    }
  }
}
