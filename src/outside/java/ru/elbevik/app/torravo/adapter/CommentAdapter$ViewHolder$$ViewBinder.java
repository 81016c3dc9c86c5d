/*
 * Fills a comment row's ViewHolder with its username, time, text, rating, avatar, body, media
 * view, reply block, reply text and border frame, each looked up by id in the row view. It returns
 * an unbinder that nulls those ten fields. All lookups are optional, so one holder class can serve
 * row layouts that lack some of these views.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.tv_username, null);
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    // Field names and ids differ here: R.id.time fills tv_time and R.id.text fills tv_text.
    // Renaming either side means changing both this pair and the field's @BindView.
    view = finder.findOptionalView(source, R.id.time, null);
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.text, null);
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findOptionalView(source, R.id.tv_rating, null);
    target.tv_rating = finder.castView(view, R.id.tv_rating, "field 'tv_rating'");
    view = finder.findOptionalView(source, R.id.iv_avatar, null);
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findOptionalView(source, R.id.ll_body, null);
    target.ll_body = finder.castView(view, R.id.ll_body, "field 'll_body'");
    view = finder.findOptionalView(source, R.id.mv_media_content, null);
    target.mv_media_content = finder.castView(view, R.id.mv_media_content, "field 'mv_media_content'");
    view = finder.findOptionalView(source, R.id.ll_reply_body, null);
    target.ll_reply_body = finder.castView(view, R.id.ll_reply_body, "field 'll_reply_body'");
    view = finder.findOptionalView(source, R.id.tv_reply_text, null);
    target.tv_reply_text = finder.castView(view, R.id.tv_reply_text, "field 'tv_reply_text'");
    view = finder.findOptionalView(source, R.id.fl_border, null);
    target.fl_border = finder.castView(view, R.id.fl_border, "field 'fl_border'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommentAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a second call, because the first call sets target to null after clearing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, so the holder no longer references its views.
     */
    protected void clearViews(T target) {
      target.tv_username = null;
      target.tv_time = null;
      target.tv_text = null;
      target.tv_rating = null;
      target.iv_avatar = null;
      target.ll_body = null;
      target.mv_media_content = null;
      target.ll_reply_body = null;
      target.tv_reply_text = null;
      target.fl_border = null;
    }
  }
}
