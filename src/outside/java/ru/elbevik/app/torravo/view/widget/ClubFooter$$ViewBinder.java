/*
 * Connects a ClubFooter's thirteen view fields to views looked up by numeric id in a source, and
 * disconnects them again. bind finds each required view, casts it to the field's type, stores it
 * on the target, and returns an unbinder that holds that target. The unbinder's unbind sets the
 * same thirteen fields back to null and then forgets the target, so it works exactly once per
 * bind.
 */
package ru.elbevik.app.torravo.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The generic bound lets subclasses of ClubFooter reuse this binder, because only the fields
 * declared on ClubFooter are touched.
 */
public class ClubFooter$$ViewBinder<T extends ClubFooter> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing and a lookup
    // throws, the unbinder is never returned and the fields assigned up to that point stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One View variable is reused for every lookup. The quoted description names the field so a
    // failed lookup or cast can report which binding broke.
    view = finder.findRequiredView(source, 2131821075, "field 'll_badge_container'");
    target.ll_badge_container = finder.castView(view, 2131821075, "field 'll_badge_container'");
    view = finder.findRequiredView(source, 2131821059, "field 'll_rating_container'");
    target.ll_rating_container = finder.castView(view, 2131821059, "field 'll_rating_container'");
    view = finder.findRequiredView(source, 2131821074, "field 'tv_rating_count_text'");
    target.tv_rating_count_text = finder.castView(view, 2131821074, "field 'tv_rating_count_text'");
    view = finder.findRequiredView(source, 2131820825, "field 'll_rating_up'");
    target.ll_rating_up = finder.castView(view, 2131820825, "field 'll_rating_up'");
    view = finder.findRequiredView(source, 2131820898, "field 'll_comments_count'");
    target.ll_comments_count = finder.castView(view, 2131820898, "field 'll_comments_count'");
    view = finder.findRequiredView(source, 2131821071, "field 'tv_comments_count_text'");
    target.tv_comments_count_text = finder.castView(view, 2131821071, "field 'tv_comments_count_text'");
    view = finder.findRequiredView(source, 2131821070, "field 'iv_comments_count_icon'");
    target.iv_comments_count_icon = finder.castView(view, 2131821070, "field 'iv_comments_count_icon'");
    view = finder.findRequiredView(source, 2131820821, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findRequiredView(source, 2131821072, "field 'iv_rating_up_image'");
    target.iv_rating_up_image = finder.castView(view, 2131821072, "field 'iv_rating_up_image'");
    view = finder.findRequiredView(source, 2131821073, "field 'tv_rating_up_text'");
    target.tv_rating_up_text = finder.castView(view, 2131821073, "field 'tv_rating_up_text'");
    view = finder.findRequiredView(source, 2131820823, "field 'iv_rating_down'");
    target.iv_rating_down = finder.castView(view, 2131820823, "field 'iv_rating_down'");
    view = finder.findRequiredView(source, 2131821076, "field 'iv_badge_image'");
    target.iv_badge_image = finder.castView(view, 2131821076, "field 'iv_badge_image'");
    view = finder.findRequiredView(source, 2131821077, "field 'tv_badge_text'");
    target.tv_badge_text = finder.castView(view, 2131821077, "field 'tv_badge_text'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass with extra clearing logic,
   * while bind itself stays unchanged.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Owns the reference to the bound target until unbind. A null target is the only marker that the
   * bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends ClubFooter> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final so the order stays fixed: check the target, clear the fields, then drop
     * the target. A second call throws instead of silently doing nothing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns. Adding a binding above without a
     * matching line here leaves a view referenced after unbind.
     */
    protected void clearBindings(T target) {
      target.ll_badge_container = null;
      target.ll_rating_container = null;
      target.tv_rating_count_text = null;
      target.ll_rating_up = null;
      target.ll_comments_count = null;
      target.tv_comments_count_text = null;
      target.iv_comments_count_icon = null;
      target.iv_avatar = null;
      target.iv_rating_up_image = null;
      target.tv_rating_up_text = null;
      target.iv_rating_down = null;
      target.iv_badge_image = null;
      target.tv_badge_text = null;
    }
  }
}
