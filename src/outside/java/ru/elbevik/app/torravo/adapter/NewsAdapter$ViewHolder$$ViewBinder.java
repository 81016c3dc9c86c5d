/*
 * Connects a news row holder's cover image and title fields to views found in the row, and returns
 * an unbinder that nulls those fields again. bind fills both fields from the source view. The
 * unbinder keeps the holder until unbind, and a second unbind call throws.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsAdapter$ViewHolder$$ViewBinder<T extends NewsAdapter.ViewHolder> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    NewsAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required and fails if the view is absent, naming the field from the
    // description string. castView then assigns the view to the field's declared type.
    view = finder.findRequiredView(source, 2131820903, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, 2131820903, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title, "field 'tv_title'");
    return unbinder;
  }

  protected NewsAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new NewsAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NewsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // A null target marks the bindings as already cleared, so unbind can run only once per bind.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.iv_cover = null;
      target.tv_title = null;
    }
  }
}
