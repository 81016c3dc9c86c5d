/*
 * Binds the views of a CommentReplyDialogFragment layout onto the fragment's fields and returns an
 * Unbinder that nulls them again. bind looks up each view by id in source through the Finder,
 * casts it to the field's type and assigns it. The returned InnerUnbinder holds the target until
 * unbind clears all fourteen fields and drops its reference. bind must run before the fragment
 * touches these fields, and unbind may run only once per bind.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class CommentReplyDialogFragment$$ViewBinder<T extends CommentReplyDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so a subclass can override createUnbinder to clear extra
    // fields. Here it only captures the target and does nothing until unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Eleven lookups from here use findOptionalView, so an id absent from source leaves its field
    // null instead of failing. The ids time, text and image land in tv_time, tv_text and fl_image.
    view = finder.findOptionalView(source, R.id.tv_username, null);
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findOptionalView(source, R.id.time, null);
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.text, null);
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findOptionalView(source, R.id.iv_avatar, null);
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findOptionalView(source, R.id.ll_body, null);
    target.ll_body = finder.castView(view, R.id.ll_body, "field 'll_body'");
    view = finder.findOptionalView(source, R.id.ll_files, null);
    target.ll_files = finder.castView(view, R.id.ll_files, "field 'll_files'");
    view = finder.findOptionalView(source, R.id.fl_camera, null);
    target.fl_camera = finder.castView(view, R.id.fl_camera, "field 'fl_camera'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.fl_image = finder.castView(view, R.id.image, "field 'fl_image'");
    view = finder.findOptionalView(source, R.id.fl_video, null);
    target.fl_video = finder.castView(view, R.id.fl_video, "field 'fl_video'");
    view = finder.findOptionalView(source, R.id.fl_send, null);
    target.fl_send = finder.castView(view, R.id.fl_send, "field 'fl_send'");
    view = finder.findOptionalView(source, R.id.et_edit_text, null);
    target.et_edit_text = finder.castView(view, R.id.et_edit_text, "field 'et_edit_text'");
    // The last three views are required: findRequiredView fails with the given field description
    // if the id is missing, so after a successful bind these three fields are never null.
    view = finder.findRequiredView(source, R.id.fl_loading_screen, "field 'fl_loading_screen'");
    target.fl_loading_screen = finder.castView(view, R.id.fl_loading_screen, "field 'fl_loading_screen'");
    view = finder.findRequiredView(source, R.id.mv_media_content, "field 'mv_media_content'");
    target.mv_media_content = finder.castView(view, R.id.mv_media_content, "field 'mv_media_content'");
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.rl_header, "field 'rl_header'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommentReplyDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so clearFields cannot run twice for
      // one bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can null further fields after calling through. It must cover
     * every field that bind assigns.
     */
    protected void clearFields(T target) {
      target.tv_username = null;
      target.tv_time = null;
      target.tv_text = null;
      target.iv_avatar = null;
      target.ll_body = null;
      target.ll_files = null;
      target.fl_camera = null;
      target.fl_image = null;
      target.fl_video = null;
      target.fl_send = null;
      target.et_edit_text = null;
      target.fl_loading_screen = null;
      target.mv_media_content = null;
      target.rl_header = null;
    }
  }
}
