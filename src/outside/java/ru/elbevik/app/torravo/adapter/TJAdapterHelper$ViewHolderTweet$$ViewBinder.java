/*
 * Binds eleven views of a TJAdapterHelper.ViewHolderTweet and returns an Unbinder that nulls the
 * same eleven. The avatar, names, text, time, retweet and favorite counters and the media view are
 * looked up as optional and stay null when the tweet layout lacks them. The retweet, favorite and
 * share containers are required and make bind fail if absent. Code using the holder can rely on
 * the three containers but should null-check the rest.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderTweet$$ViewBinder<T extends TJAdapterHelper.ViewHolderTweet> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Optional lookups pass a null description, since absence is not reported for them.
    view = finder.findOptionalView(source, 2131820821, null);
    target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findOptionalView(source, 2131820912, null);
    target.tv_full_name = finder.castView(view, 2131820912, "field 'tv_full_name'");
    view = finder.findOptionalView(source, 2131820820, null);
    target.tv_username = finder.castView(view, 2131820820, "field 'tv_username'");
    view = finder.findOptionalView(source, R.id.text, null);
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findOptionalView(source, R.id.time, null);
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findOptionalView(source, 2131820917, null);
    target.tv_retweet = finder.castView(view, 2131820917, "field 'tv_retweet'");
    view = finder.findOptionalView(source, 2131820915, null);
    target.tv_favorite = finder.castView(view, 2131820915, "field 'tv_favorite'");
    view = finder.findOptionalView(source, 2131820822, null);
    target.mv_media_content = finder.castView(view, 2131820822, "field 'mv_media_content'");
    // From here on the lookups are required. A missing container id throws before the unbinder is
    // returned, so bind never hands back a partly bound holder.
    view = finder.findRequiredView(source, 2131820914, "field 'll_retweet_container'");
    target.ll_retweet_container = finder.castView(view, 2131820914, "field 'll_retweet_container'");
    view = finder.findRequiredView(source, 2131820913, "field 'll_favorite_container'");
    target.ll_favorite_container = finder.castView(view, 2131820913, "field 'll_favorite_container'");
    view = finder.findRequiredView(source, 2131820924, "field 'll_share_container'");
    target.ll_share_container = finder.castView(view, 2131820924, "field 'll_share_container'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderTweet> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on repeated calls because target is cleared after the first.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.iv_avatar = null;
      target.tv_full_name = null;
      target.tv_username = null;
      target.tv_text = null;
      target.tv_time = null;
      target.tv_retweet = null;
      target.tv_favorite = null;
      target.mv_media_content = null;
      target.ll_retweet_container = null;
      target.ll_favorite_container = null;
      target.ll_share_container = null;
    }
  }
}
