/*
 * Looks up the title text view and the mail and phone checkboxes by id in a notification-settings
 * row and stores them in the ViewHolder's fields. It returns an unbinder that later nulls those
 * same three fields. Each lookup is optional, so a row layout without one of these ids leaves that
 * field null instead of failing.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class AccountSettingsNotificationsAdapter$ViewHolder$$ViewBinder<T extends AccountSettingsNotificationsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findOptionalView gives null for an absent id, and castView then checks the found view
    // against the field's type.
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.cb_mail, null);
    target.cb_mail = finder.castView(view, R.id.cb_mail, "field 'cb_mail'");
    view = finder.findOptionalView(source, R.id.cb_phone, null);
    target.cb_phone = finder.castView(view, R.id.cb_phone, "field 'cb_phone'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AccountSettingsNotificationsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The first call sets target to null after clearing, so a second call throws instead of
     * clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.title = null;
      target.cb_mail = null;
      target.cb_phone = null;
    }
  }
}
