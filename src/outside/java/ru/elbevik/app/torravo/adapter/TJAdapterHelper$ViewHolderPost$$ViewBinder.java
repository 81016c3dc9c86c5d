/*
 * Binds the media, title, subtitle, domain and footer views of a TJAdapterHelper.ViewHolderPost
 * and returns an Unbinder that nulls all six. The first five lookups are optional and leave their
 * field null when the post layout lacks the id. cf_footer is required and makes bind fail if it is
 * missing. Code that uses the holder can therefore rely on cf_footer but should null-check the
 * others.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderPost$$ViewBinder<T extends TJAdapterHelper.ViewHolderPost> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findOptionalView(source, 2131820822, null);
    target.mv_media_content = finder.castView(view, 2131820822, "field 'mv_media_content'");
    view = finder.findOptionalView(source, 2131820882, null);
    target.tv_title = finder.castView(view, 2131820882, "field 'tv_title'");
    view = finder.findOptionalView(source, 2131820885, null);
    target.tv_subtitle = finder.castView(view, 2131820885, "field 'tv_subtitle'");
    view = finder.findOptionalView(source, 2131820883, null);
    target.ll_domain = finder.castView(view, 2131820883, "field 'll_domain'");
    view = finder.findOptionalView(source, 2131820884, null);
    target.tv_domain_text = finder.castView(view, 2131820884, "field 'tv_domain_text'");
    // The only required lookup here. If the id is absent, it fails with the quoted field
    // description before the unbinder is returned.
    view = finder.findRequiredView(source, 2131820886, "field 'cf_footer'");
    target.cf_footer = finder.castView(view, 2131820886, "field 'cf_footer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderPost> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works once: the guard throws after target has been cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mv_media_content = null;
      target.tv_title = null;
      target.tv_subtitle = null;
      target.ll_domain = null;
      target.tv_domain_text = null;
      target.cf_footer = null;
    }
  }
}
