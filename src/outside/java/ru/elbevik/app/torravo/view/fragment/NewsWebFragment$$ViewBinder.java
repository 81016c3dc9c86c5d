/*
 * Binds the four views of NewsWebFragment from an inflated layout: the web view, the top and
 * center progress bars, and the share button. Each lookup is required and cast to the field's
 * type. The returned unbinder clears all four fields once and throws if asked again.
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

public class NewsWebFragment$$ViewBinder<T extends NewsWebFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups, so a subclass that overrides createUnbinder decides which fields
    // releaseTarget will clear later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_newspaper_webview, "field 'webView'");
    target.webView = (TouchyWebView) finder.castView(view, R.id.activity_newspaper_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.activity_newspaper_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.activity_newspaper_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.activity_newspaper_progressbar, "field 'progressBarCenter'");
    target.progressBarCenter = (ProgressBar) finder.castView(view, R.id.activity_newspaper_progressbar, "field 'progressBarCenter'");
    view = finder.findRequiredView(source, R.id.activity_newspaper_fab_share, "field 'fab_share'");
    target.fab_share = (FloatingActionButton) finder.castView(view, R.id.activity_newspaper_fab_share, "field 'fab_share'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsWebFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently clearing fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    /**
     * After this runs, fragment code that still holds callbacks sees null views, which is why
     * NewsWebFragment checks webView and progressBar for null.
     */
    protected void releaseTarget(T target) {
      target.webView = null;
      target.progressBar = null;
      target.progressBarCenter = null;
      target.fab_share = null;
    }
  }
}
