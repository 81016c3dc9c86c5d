/*
 * Looks up each of the fragment's thirteen view fields in the given source by id, casts the view
 * to the field's declared type and assigns it, then returns an unbinder that later sets the same
 * fields back to null. bind is the entry point. createUnbinder ties the returned unbinder to the
 * same target, and calling unbind on that unbinder works only once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.FButtonCustom;
import ru.elbevik.app.torravo.view.widget.StateView;
import ru.noties.scrollable.ScrollableLayout;

public class ProfileUserNewFragment$$ViewBinder<T extends ProfileUserNewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so an override of createUnbinder receives the
    // target before any of its fields have been assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One scratch variable serves every lookup. Each castView gets the same id and field
    // description as its findRequiredView, so a missing view or a type mismatch is reported
    // against the named field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_rating, "field 'tv_rating'");
    target.tv_rating = (TextView) finder.castView(view, R.id.tv_rating, "field 'tv_rating'");
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = (View) finder.findRequiredView(source, R.id.fb_vk, "field 'fb_vk'");
    target.fb_vk = (FButtonCustom) finder.castView(view, R.id.fb_vk, "field 'fb_vk'");
    view = (View) finder.findRequiredView(source, R.id.fb_tw, "field 'fb_tw'");
    target.fb_tw = (FButtonCustom) finder.castView(view, R.id.fb_tw, "field 'fb_tw'");
    view = (View) finder.findRequiredView(source, R.id.fb_fb, "field 'fb_fb'");
    target.fb_fb = (FButtonCustom) finder.castView(view, R.id.fb_fb, "field 'fb_fb'");
    view = (View) finder.findRequiredView(source, R.id.fb_gp, "field 'fb_gp'");
    target.fb_gp = (FButtonCustom) finder.castView(view, R.id.fb_gp, "field 'fb_gp'");
    view = (View) finder.findRequiredView(source, R.id.rl_club_member, "field 'rl_club_member'");
    target.rl_club_member = (RelativeLayout) finder.castView(view, R.id.rl_club_member, "field 'rl_club_member'");
    view = (View) finder.findRequiredView(source, R.id.sl_scrollable_layout, "field 'sl_scrollable_layout'");
    target.sl_scrollable_layout = (ScrollableLayout) finder.castView(view, R.id.sl_scrollable_layout, "field 'sl_scrollable_layout'");
    view = (View) finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.tl_tabs, "field 'tl_tabs'");
    target.tl_tabs = (TabLayout) finder.castView(view, R.id.tl_tabs, "field 'tl_tabs'");
    view = (View) finder.findRequiredView(source, R.id.vp_viewpager, "field 'vp_viewpager'");
    target.vp_viewpager = (ViewPager) finder.castView(view, R.id.vp_viewpager, "field 'vp_viewpager'");
    view = (View) finder.findRequiredView(source, R.id.sv_state_view, "field 'sv_state_view'");
    target.sv_state_view = (StateView) finder.castView(view, R.id.sv_state_view, "field 'sv_state_view'");
    // The caller must keep this unbinder to clear the fields later, because it is the only holder
    // of the reference to the bound target.
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass of this binder can return an unbinder subclass whose
   * unbindViews also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ProfileUserNewFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null afterwards. That null value is
     * what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so the one-shot guard cannot be skipped. A second call throws
     * IllegalStateException because the first call set target to null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clears the same thirteen fields that bind assigns, in a different order. A field added to
     * bind must also be added here, or it will keep its view after unbind.
     */
    protected void unbindViews(T target) {
      target.iv_avatar = null;
      target.tv_rating = null;
      target.tv_username = null;
      target.fb_vk = null;
      target.fb_tw = null;
      target.fb_fb = null;
      target.fb_gp = null;
      target.rl_club_member = null;
      target.sl_scrollable_layout = null;
      target.mSwipeRefreshLayout = null;
      target.tl_tabs = null;
      target.vp_viewpager = null;
      target.sv_state_view = null;
    }
  }
}
