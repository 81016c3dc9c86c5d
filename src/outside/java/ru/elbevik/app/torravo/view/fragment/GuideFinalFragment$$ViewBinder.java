/*
 * Binds two views of a GuideFinalFragment to its fields and clears them again through the returned
 * unbinder. rl_body is found by its numeric id, and fl_start by R.id.start from the design support
 * library's R class. Both lookups are required, and each unbinder works once, so a second unbind
 * throws IllegalStateException.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.design.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GuideFinalFragment$$ViewBinder<T extends GuideFinalFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131820741, "field 'rl_body'");
    target.rl_body = finder.castView(view, 2131820741, "field 'rl_body'");
    view = finder.findRequiredView(source, R.id.start, "field 'fl_start'");
    target.fl_start = finder.castView(view, R.id.start, "field 'fl_start'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends GuideFinalFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears exactly the two fields that bind set, so a subclass that binds more fields must
     * override this method.
     */
    protected void unbindViews(T target) {
      target.rl_body = null;
      target.fl_start = null;
    }
  }
}
