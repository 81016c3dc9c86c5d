/*
 * Binds five views from the source view into PaperFragment's fields by resource id and returns an
 * unbinder that later nulls those same five fields. bind looks each view up with the finder's
 * required lookup and casts it to the field's type. createUnbinder supplies the unbinder, which
 * holds the target until unbind runs.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

@SuppressWarnings("unchecked")
public class PaperFragment$$ViewBinder<T extends PaperFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fl_count_container, "field 'fl_count_container'");
    target.fl_count_container = finder.castView(view, R.id.fl_count_container, "field 'fl_count_container'");
    view = finder.findRequiredView(source, R.id.fl_paper_count_click, "field 'fl_paper_count_click'");
    target.fl_paper_count_click = finder.castView(view, R.id.fl_paper_count_click, "field 'fl_paper_count_click'");
    view = finder.findRequiredView(source, R.id.tvtj_paper_count_title, "field 'tvtj_paper_count_title'");
    target.tvtj_paper_count_title = finder.castView(view, R.id.tvtj_paper_count_title, "field 'tvtj_paper_count_title'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder subclass that
   * overrides clearFields to null more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PaperFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target reference is dropped after clearing, so a second unbind call finds null and
     * throws instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind sets, so that no view references stay on the fragment
     * after unbind.
     */
    protected void clearFields(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.fl_count_container = null;
      target.fl_paper_count_click = null;
      target.tvtj_paper_count_title = null;
    }
  }
}
