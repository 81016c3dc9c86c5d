/*
 * Butter Knife binding for SingleListView. bind finds the four required child views in the source
 * by id, casts them and assigns them to the target's package-private fields. It then returns an
 * unbinder that nulls those same fields; unbind may run once per bind, and a second call throws.
 */
package ru.elbevik.app.torravo.view.widget.cardlist;

import android.support.design.R;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;
import ru.elbevik.app.torravo.view.widget.TouchHighlightImageButton;

public class SingleListView$$ViewBinder<T extends SingleListView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.ll_items_container, "field 'll_items_container'");
    target.ll_items_container = finder.castView(view, R.id.ll_items_container, "field 'll_items_container'");
    view = finder.findRequiredView(source, R.id.overflow, "field 'overflow'");
    target.overflow = finder.castView(view, R.id.overflow, "field 'overflow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SingleListView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after unbinding is what lets a repeated unbind be detected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns.
     */
    protected void unbindViews(T target) {
      target.title = null;
      target.more = null;
      target.ll_items_container = null;
      target.overflow = null;
    }
  }
}
