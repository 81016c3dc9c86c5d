/*
 * Binds the comment dialog's nine view fields from its layout and clears them again later. bind
 * looks up each view by id through the Finder, casts it to the field's type and stores it on the
 * target. It then returns the unbinder made by createUnbinder, whose unbind nulls the same nine
 * fields. unbind works once; a second call throws IllegalStateException.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CommentMoreDialogFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.dialog.CommentMoreDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return an InnerUnbinder subclass whose
    // clearFields also nulls extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every view is fetched as required, so a layout lacking any of these ids makes binding fail.
    // The quoted description names the field in that failure.
    view = finder.findRequiredView(source, 2131820820, "field 'tv_username'");
    target.tv_username = finder.castView(view, 2131820820, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findRequiredView(source, 2131820821, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findRequiredView(source, 2131820825, "field 'cb_rating_up'");
    target.cb_rating_up = finder.castView(view, 2131820825, "field 'cb_rating_up'");
    view = finder.findRequiredView(source, 2131820823, "field 'cb_rating_down'");
    target.cb_rating_down = finder.castView(view, 2131820823, "field 'cb_rating_down'");
    view = finder.findRequiredView(source, 2131820824, "field 'cb_reply'");
    target.cb_reply = finder.castView(view, 2131820824, "field 'cb_reply'");
    view = finder.findRequiredView(source, 2131820822, "field 'mv_media_content'");
    target.mv_media_content = finder.castView(view, 2131820822, "field 'mv_media_content'");
    view = finder.findRequiredView(source, 2131820722, "field 'rl_header'");
    target.rl_header = finder.castView(view, 2131820722, "field 'rl_header'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.dialog.CommentMoreDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so this check makes a repeated unbind fail loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This must cover every field that bind assigns; a field bound there but missing here keeps
     * its view reference after unbind.
     */
    protected void clearFields(T target) {
      target.tv_username = null;
      target.tv_time = null;
      target.tv_text = null;
      target.iv_avatar = null;
      target.cb_rating_up = null;
      target.cb_rating_down = null;
      target.cb_reply = null;
      target.mv_media_content = null;
      target.rl_header = null;

    }
  }
}
