/*
 * Fills a club post row's ViewHolder with its media view, title, subtitle, domain block, domain
 * text, footer and media image, each looked up by id in the row view. It returns an unbinder that
 * nulls those same seven fields.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class ClubAdapter$ViewHolder$$ViewBinder<T extends ClubAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.mv_media_content, null);
    target.mv_media_content = finder.castView(view, R.id.mv_media_content, "field 'mv_media_content'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findOptionalView(source, R.id.tv_subtitle, null);
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findOptionalView(source, R.id.ll_domain, null);
    target.ll_domain = finder.castView(view, R.id.ll_domain, "field 'll_domain'");
    view = finder.findOptionalView(source, R.id.tv_domain_text, null);
    target.tv_domain_text = finder.castView(view, R.id.tv_domain_text, "field 'tv_domain_text'");
    // cf_footer is the one required lookup, so a row view without it fails at bind time. Every
    // other missing id just leaves its field null.
    view = finder.findRequiredView(source, R.id.cf_footer, "field 'cf_footer'");
    target.cf_footer = finder.castView(view, R.id.cf_footer, "field 'cf_footer'");
    view = finder.findOptionalView(source, R.id.iv_media_image, null);
    target.iv_media_image = finder.castView(view, R.id.iv_media_image, "field 'iv_media_image'");
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClubAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing and then nulling target makes a repeat call throw instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mv_media_content = null;
      target.tv_title = null;
      target.tv_subtitle = null;
      target.ll_domain = null;
      target.tv_domain_text = null;
      target.cf_footer = null;
      target.iv_media_image = null;
    }
  }
}
