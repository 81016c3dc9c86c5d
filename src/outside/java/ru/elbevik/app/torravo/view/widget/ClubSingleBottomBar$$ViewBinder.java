/*
 * Binds the eleven view fields of a ClubSingleBottomBar by doing a required lookup of each numeric
 * id in the given source and casting the found view to the field's type. It then hands back an
 * unbinder that nulls those same fields. bind has to run before unbind, and the unbinder keeps the
 * target only until its first unbind.
 */
package ru.elbevik.app.torravo.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ClubSingleBottomBar$$ViewBinder<T extends ClubSingleBottomBar> implements ViewBinder<T> {
  /**
   * Each lookup uses a required finder call, so binding fails at once if the source has no view
   * with that id, rather than leaving a field null. The label string is the text used to report
   * which field failed.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Made through an overridable factory so a subclass can return an unbinder that clears extra
    // fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131821058, "field 'fl_comments_container'");
    target.fl_comments_container = finder.castView(view, 2131821058, "field 'fl_comments_container'");
    view = finder.findRequiredView(source, 2131821060, "field 'rl_comments_enter_clicable'");
    target.rl_comments_enter_clicable = finder.castView(view, 2131821060, "field 'rl_comments_enter_clicable'");
    view = finder.findRequiredView(source, 2131821061, "field 'iv_comments_enter_icon'");
    target.iv_comments_enter_icon = finder.castView(view, 2131821061, "field 'iv_comments_enter_icon'");
    view = finder.findRequiredView(source, 2131821062, "field 'tv_comments_enter_name'");
    target.tv_comments_enter_name = finder.castView(view, 2131821062, "field 'tv_comments_enter_name'");
    view = finder.findRequiredView(source, 2131821063, "field 'rl_comments_add_enter_clicable'");
    target.rl_comments_add_enter_clicable = finder.castView(view, 2131821063, "field 'rl_comments_add_enter_clicable'");
    view = finder.findRequiredView(source, 2131821064, "field 'iv_comments_add_enter_icon'");
    target.iv_comments_add_enter_icon = finder.castView(view, 2131821064, "field 'iv_comments_add_enter_icon'");
    view = finder.findRequiredView(source, 2131821065, "field 'tv_comments_add_enter_name'");
    target.tv_comments_add_enter_name = finder.castView(view, 2131821065, "field 'tv_comments_add_enter_name'");
    view = finder.findRequiredView(source, 2131821059, "field 'll_rating_container'");
    target.ll_rating_container = finder.castView(view, 2131821059, "field 'll_rating_container'");
    view = finder.findRequiredView(source, 2131820825, "field 'iv_rating_up'");
    target.iv_rating_up = finder.castView(view, 2131820825, "field 'iv_rating_up'");
    view = finder.findRequiredView(source, 2131820823, "field 'iv_rating_down'");
    target.iv_rating_down = finder.castView(view, 2131820823, "field 'iv_rating_down'");
    view = finder.findRequiredView(source, 2131821066, "field 'tv_rating_count'");
    target.tv_rating_count = finder.castView(view, 2131821066, "field 'tv_rating_count'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Owns the reference to the bound target; the reference is dropped on unbind so the unbinder no
   * longer keeps the view alive.
   */
  protected static class InnerUnbinder<T extends ClubSingleBottomBar> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of silently doing nothing, because target is null after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned; a field added to bind must also be added here.
     */
    protected void clearFields(T target) {
      target.fl_comments_container = null;
      target.rl_comments_enter_clicable = null;
      target.iv_comments_enter_icon = null;
      target.tv_comments_enter_name = null;
      target.rl_comments_add_enter_clicable = null;
      target.iv_comments_add_enter_icon = null;
      target.tv_comments_add_enter_name = null;
      target.ll_rating_container = null;
      target.iv_rating_up = null;
      target.iv_rating_down = null;
      target.tv_rating_count = null;
    }
  }
}
