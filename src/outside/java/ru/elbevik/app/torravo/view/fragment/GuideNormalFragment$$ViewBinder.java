/*
 * Copies three views out of an inflated layout into the fields of a GuideNormalFragment and
 * returns an unbinder that later nulls those same fields. bind looks up each id with
 * findRequiredView, casts it to the field's type and stores it. The returned InnerUnbinder keeps
 * the target until unbind clears the views and drops its reference, so a second unbind call throws
 * IllegalStateException.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.design.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.ResizableImageView;

public class GuideNormalFragment$$ViewBinder<T extends GuideNormalFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131820741, "field 'rl_body'");
    target.rl_body = finder.castView(view, 2131820741, "field 'rl_body'");
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.image, "field 'riv_image'");
    target.riv_image = finder.castView(view, R.id.image, "field 'riv_image'");
    return unbinder;
  }

  /**
   * Kept protected so a subclass binder can supply its own InnerUnbinder, whose overridable
   * clearViews decides which fields get nulled.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GuideNormalFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.rl_body = null;
      target.tv_title = null;
      target.riv_image = null;
    }
  }
}
