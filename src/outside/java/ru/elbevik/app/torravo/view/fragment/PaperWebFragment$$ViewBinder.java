/*
 * Binds four views of a PaperWebFragment by resource id: the web view, two progress bars and the
 * share button. Each view is looked up in the given source and stored in the fragment's field. The
 * returned unbinder sets those fields back to null.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melnykov.fab.FloatingActionButton;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.TouchyWebView;

public class PaperWebFragment$$ViewBinder<T extends PaperWebFragment> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails the
   * bind. The quoted field name is only used in error messages.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBarCenter'");
    target.progressBarCenter = finder.castView(view, R.id.progressBar1, "field 'progressBarCenter'");
    view = finder.findRequiredView(source, R.id.fab_share, "field 'fab_share'");
    target.fab_share = finder.castView(view, R.id.fab_share, "field 'fab_share'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an InnerUnbinder subclass that releases more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PaperWebFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once. After the views are released, target is set to null, so a second call
     * throws instead of touching the fragment again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.webView = null;
      target.progressBar = null;
      target.progressBarCenter = null;
      target.fab_share = null;
    }
  }
}
