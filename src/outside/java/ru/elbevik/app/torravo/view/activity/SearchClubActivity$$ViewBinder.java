/*
 * Binds four required views of a SearchClubActivity into its fields and returns an unbinder that
 * later sets them back to null. bind looks up each view by id through the Finder, passing a field
 * description for error reporting, and casts it to the field's type. createUnbinder is the hook
 * that supplies the unbinder. The unbinder keeps the target only until unbind releases the views,
 * so it can be used once.
 */
package ru.elbevik.app.torravo.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;

public class SearchClubActivity$$ViewBinder<T extends SearchClubActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView treats a missing view as an error, so the layout set on the activity must
    // contain all four ids before bind runs.
    view = finder.findRequiredView(source, 2131820744, "field 'swrl_refresh'");
    target.swrl_refresh = finder.castView(view, 2131820744, "field 'swrl_refresh'");
    view = finder.findRequiredView(source, 2131820742, "field 'rvws_list'");
    target.rvws_list = finder.castView(view, 2131820742, "field 'rvws_list'");
    view = finder.findRequiredView(source, 2131820988, "field 'et_search'");
    target.et_search = finder.castView(view, 2131820988, "field 'et_search'");
    view = finder.findRequiredView(source, 2131820989, "field 'iv_search_clear'");
    target.iv_search_clear = finder.castView(view, 2131820989, "field 'iv_search_clear'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that also releases extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchClubActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind fails loudly
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears exactly the four fields that bind assigned, letting the activity's views be released.
     */
    protected void releaseViews(T target) {
      target.swrl_refresh = null;
      target.rvws_list = null;
      target.et_search = null;
      target.iv_search_clear = null;
    }
  }
}
