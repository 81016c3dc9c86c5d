/*
 * Binds the views of a TweetAdapter row holder for ButterKnife: bind finds eleven ids in the row
 * source, casts each view to its field type and stores it on the holder, and the returned unbinder
 * nulls those fields again. Eight lookups are optional and three are required. Layouts used with
 * this holder may therefore omit the avatar, names, text, time, counters or media view, but must
 * contain all three action containers.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class TweetAdapter$ViewHolder$$ViewBinder<T extends TweetAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.iv_avatar, null);
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findOptionalView(source, R.id.tv_full_name, null);
    target.tv_full_name = finder.castView(view, R.id.tv_full_name, "field 'tv_full_name'");
    view = finder.findOptionalView(source, R.id.tv_username, null);
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    // The text and time fields are looked up by ids from the design support library's R class, so
    // the row layout has to use exactly those ids for these views to be found.
    view = finder.findOptionalView(source, android.support.design.R.id.text, null);
    target.tv_text = finder.castView(view, android.support.design.R.id.text, "field 'tv_text'");
    view = finder.findOptionalView(source, android.support.design.R.id.time, null);
    target.tv_time = finder.castView(view, android.support.design.R.id.time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.tv_retweet, null);
    target.tv_retweet = finder.castView(view, R.id.tv_retweet, "field 'tv_retweet'");
    view = finder.findOptionalView(source, R.id.tv_favorite, null);
    target.tv_favorite = finder.castView(view, R.id.tv_favorite, "field 'tv_favorite'");
    view = finder.findOptionalView(source, R.id.mv_media_content, null);
    target.mv_media_content = finder.castView(view, R.id.mv_media_content, "field 'mv_media_content'");
    // A required lookup throws when the id is absent and names the field in its message, so a
    // layout without this container fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.ll_retweet_container,
      "field 'll_retweet_container'");
    target.ll_retweet_container = finder.castView(view, R.id.ll_retweet_container, "field 'll_retweet_container'");
    view = finder.findRequiredView(source, R.id.ll_favorite_container,
      "field 'll_favorite_container'");
    target.ll_favorite_container = finder.castView(view, R.id.ll_favorite_container, "field 'll_favorite_container'");
    view = finder.findRequiredView(source, R.id.ll_share_container,
      "field 'll_share_container'");
    target.ll_share_container = finder.castView(view, R.id.ll_share_container, "field 'll_share_container'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TweetAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since the target is dropped after the first call.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }

    /**
     * Mirrors the eleven assignments in bind, so the holder keeps no view after unbinding.
     */
    protected void clearViews(T target) {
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
