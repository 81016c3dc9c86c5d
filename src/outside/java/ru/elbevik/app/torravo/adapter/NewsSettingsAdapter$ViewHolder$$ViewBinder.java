/*
 * Fills the title, drag handle and checkbox fields of a news-settings row holder from its view,
 * and returns an unbinder that sets the three fields back to null. Every lookup is required, so
 * binding a row that lacks any of these views fails with a message naming the field. The unbinder
 * drops its holder reference after clearing, and a second unbind throws.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class NewsSettingsAdapter$ViewHolder$$ViewBinder<T extends NewsSettingsAdapter.ViewHolder> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    NewsSettingsAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // castView converts the found view to the drag field's ImageView type.
    view = finder.findRequiredView(source, 2131820930, "field 'drag'");
    target.drag = finder.castView(view, 2131820930, "field 'drag'");
    view = finder.findRequiredView(source, 2131820931, "field 'checkBox'");
    target.checkBox = finder.castView(view, 2131820931, "field 'checkBox'");
    return unbinder;
  }

  protected NewsSettingsAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new NewsSettingsAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NewsSettingsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // Reuse of a cleared unbinder is reported instead of silently clearing again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.title = null;
      target.drag = null;
      target.checkBox = null;
    }
  }
}
