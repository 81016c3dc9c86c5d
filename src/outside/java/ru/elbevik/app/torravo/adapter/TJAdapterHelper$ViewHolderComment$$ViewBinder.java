/*
 * Fills the nine view fields of a TJAdapterHelper.ViewHolderComment from an inflated layout and
 * returns an Unbinder that nulls them again. Every lookup goes through findOptionalView, so a
 * layout that lacks one of these ids leaves that field null instead of failing. This matters
 * because createViewHolder builds this holder from two different comment layouts. The unbinder can
 * be used once and then drops its reference to the holder.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderComment$$ViewBinder<T extends TJAdapterHelper.ViewHolderComment> implements ViewBinder<T> {
  /**
   * Each pair of lines looks a view up by id inside source and casts it to the field's type.
   * castView reports a view of the wrong class using the quoted field description.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findOptionalView(source, 2131820820, null);
    target.tv_username = finder.castView(view, 2131820820, "field 'tv_username'");
    view = finder.findOptionalView(source, R.id.time, null);
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.text, null);
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findOptionalView(source, 2131820854, null);
    target.tv_rating = finder.castView(view, 2131820854, "field 'tv_rating'");
    view = finder.findOptionalView(source, 2131820821, null);
    target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findOptionalView(source, 2131820741, null);
    target.ll_body = finder.castView(view, 2131820741, "field 'll_body'");
    view = finder.findOptionalView(source, 2131820822, null);
    target.mv_media_content = finder.castView(view, 2131820822, "field 'mv_media_content'");
    view = finder.findOptionalView(source, 2131820888, null);
    target.ll_reply_body = finder.castView(view, 2131820888, "field 'll_reply_body'");
    view = finder.findOptionalView(source, 2131820889, null);
    target.tv_reply_text = finder.castView(view, 2131820889, "field 'tv_reply_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderComment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind: after the first call target is null, so repeating it
      // throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Cleared after the fields, so the unbinder no longer holds the holder and the guard above
      // fires on any reuse.
      target = null;
    }

    protected void unbindViews(T target) {
      target.tv_username = null;
      target.tv_time = null;
      target.tv_text = null;
      target.tv_rating = null;
      target.iv_avatar = null;
      target.ll_body = null;
      target.mv_media_content = null;
      target.ll_reply_body = null;
      target.tv_reply_text = null;
    }
  }
}
