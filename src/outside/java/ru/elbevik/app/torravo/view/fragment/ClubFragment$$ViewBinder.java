/*
 * Binds six views from an inflated layout into the matching fields of a ClubFragment and returns
 * an unbinder that later sets those fields back to null. bind looks up each view by its id, casts
 * it to the field's type and stores it on the target. The unbinder keeps the target until unbind
 * runs once, and clearFields nulls the same six fields that bind filled.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melnykov.fab.FloatingActionButton;

import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class ClubFragment$$ViewBinder<T extends ClubFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to the target until unbind
    // is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each binding takes two steps: findRequiredView looks the view up by id in the source, then
    // castView converts it to the field's type. The string names the field so an error for a
    // missing or wrongly typed view points at it.
    view = finder.findRequiredView(source, 2131820799, "field 'fab'");
    target.fab = finder.<FloatingActionButton>castView(view, 2131820799, "field 'fab'");
    view = finder.findRequiredView(source, 2131820742, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerViewWithState>castView(view, 2131820742, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131820744, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, 2131820744, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131820798, "field 'fl_count_container'");
    target.fl_count_container = finder.<FrameLayout>castView(view, 2131820798, "field 'fl_count_container'");
    view = finder.findRequiredView(source, 2131820802, "field 'fl_paper_count_click'");
    target.fl_paper_count_click = finder.<FrameLayout>castView(view, 2131820802, "field 'fl_paper_count_click'");
    view = finder.findRequiredView(source, 2131820800, "field 'tvtj_paper_count_title'");
    target.tvtj_paper_count_title = finder.<TextViewTJ>castView(view, 2131820800, "field 'tvtj_paper_count_title'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder, for example one that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ClubFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so a second unbind call throws
      // instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind sets. A new binding in bind needs a matching line
     * here.
     */
    protected void clearFields(T target) {
      target.fab = null;
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.fl_count_container = null;
      target.fl_paper_count_click = null;
      target.tvtj_paper_count_title = null;
    }
  }
}
