/*
 * Binds the four views of FooterItemMore.MoreViewHolder by resource id and releases them again.
 * bind finds each required view in the source, casts it into the matching field of the target, and
 * returns an unbinder that holds the target. unbind clears the same four fields and drops the
 * target, so it works once.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FooterItemMore$MoreViewHolder$$ViewBinder<T extends FooterItemMore.MoreViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with a message naming the field if the id is absent, so the holder's
    // layout must contain all four views.
    view = finder.findRequiredView(source, 2131820919, "field 'rl_more'");
    target.rl_more = finder.castView(view, 2131820919, "field 'rl_more'");
    view = finder.findRequiredView(source, 2131820920, "field 'rl_loading'");
    target.rl_loading = finder.castView(view, 2131820920, "field 'rl_loading'");
    view = finder.findRequiredView(source, 2131820921, "field 'rl_error'");
    target.rl_error = finder.castView(view, 2131820921, "field 'rl_error'");
    view = finder.findRequiredView(source, 2131820922, "field 'tv_error_text'");
    target.tv_error_text = finder.castView(view, 2131820922, "field 'tv_error_text'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FooterItemMore.MoreViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.rl_more = null;
      target.rl_loading = null;
      target.rl_error = null;
      target.tv_error_text = null;
    }
  }
}
