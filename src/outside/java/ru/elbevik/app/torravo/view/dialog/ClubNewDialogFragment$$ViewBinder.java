/*
 * Connects the views of ClubNewDialogFragment's layout to its fields and later disconnects them.
 * bind looks up each required view by resource ID in source, casts it and assigns it to the
 * matching field on the target. It returns an InnerUnbinder that holds the target until unbind
 * sets every one of those fields back to null. createUnbinder and clearFields are protected hooks,
 * so a subclass can supply its own unbinder or clear extra fields.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class ClubNewDialogFragment$$ViewBinder<T extends ClubNewDialogFragment> implements ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails if the ID is absent from source, and
   * castView converts the view to the field's declared type. The quoted string only names the
   * field in error messages. All fourteen lookups run before the unbinder is returned, so a target
   * whose bind call returns has every bound field set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.info_link, "field 'et_link'");
    target.et_link = finder.castView(view, R.id.info_link, "field 'et_link'");
    view = finder.findRequiredView(source, R.id.text, "field 'et_text'");
    target.et_text = finder.castView(view, R.id.text, "field 'et_text'");
    view = finder.findRequiredView(source, R.id.title_count, "field 'tv_title_count'");
    target.tv_title_count = finder.castView(view, R.id.title_count, "field 'tv_title_count'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'tv_text_count'");
    target.tv_text_count = finder.castView(view, R.id.text_count, "field 'tv_text_count'");
    view = finder.findRequiredView(source, R.id.files, "field 'll_files'");
    target.ll_files = finder.castView(view, R.id.files, "field 'll_files'");
    view = finder.findRequiredView(source, R.id.camera, "field 'fl_camera'");
    target.fl_camera = finder.castView(view, R.id.camera, "field 'fl_camera'");
    view = finder.findRequiredView(source, R.id.image, "field 'fl_image'");
    target.fl_image = finder.castView(view, R.id.image, "field 'fl_image'");
    view = finder.findRequiredView(source, R.id.video, "field 'fl_video'");
    target.fl_video = finder.castView(view, R.id.video, "field 'fl_video'");
    view = finder.findRequiredView(source, R.id.send, "field 'fl_send'");
    target.fl_send = finder.castView(view, R.id.send, "field 'fl_send'");
    view = finder.findRequiredView(source, R.id.loading_screen, "field 'fl_loading_screen'");
    target.fl_loading_screen = finder.castView(view, R.id.loading_screen, "field 'fl_loading_screen'");
    view = finder.findRequiredView(source, R.id.title_hint, "field 'tv_title_hint'");
    target.tv_title_hint = finder.castView(view, R.id.title_hint, "field 'tv_title_hint'");
    view = finder.findRequiredView(source, R.id.link_hint, "field 'tv_link_hint'");
    target.tv_link_hint = finder.castView(view, R.id.link_hint, "field 'tv_link_hint'");
    view = finder.findRequiredView(source, R.id.text_hint, "field 'tv_text_hint'");
    target.tv_text_hint = finder.castView(view, R.id.text_hint, "field 'tv_text_hint'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return an unbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target so unbind can reach it; the field is nulled after clearing, which is how a
   * repeated unbind is detected.
   */
  protected static class InnerUnbinder<T extends ClubNewDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call finds target null and throws instead of silently doing nothing, so double
     * unbinding shows up as an error.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list the same fields that bind assigns, so no view reference outlives the layout.
     */
    protected void clearFields(T target) {
      target.et_title = null;
      target.et_link = null;
      target.et_text = null;
      target.tv_title_count = null;
      target.tv_text_count = null;
      target.ll_files = null;
      target.fl_camera = null;
      target.fl_image = null;
      target.fl_video = null;
      target.fl_send = null;
      target.fl_loading_screen = null;
      target.tv_title_hint = null;
      target.tv_link_hint = null;
      target.tv_text_hint = null;
    }
  }
}
