/*
 * Finds each required view of a ProfileNewFragment layout by resource id, casts it to the field's
 * type and stores it on the fragment. It then returns an unbinder that later nulls those same
 * twelve fields. bind must run before any bound field is read. unbind works once, because the
 * unbinder drops its target after clearing.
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

import ru.elbevik.app.torravo.view.widget.FButtonCustom;
import ru.noties.scrollable.ScrollableLayout;

public class ProfileNewFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileNewFragment> implements ViewBinder<T> {

	/**
	 * The unbinder is created before any lookup and holds the target whose fields it will later
	 * clear. The caller keeps it to undo this binding.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The quoted description names the field in the error Butterknife raises when a required
		// view is absent or cannot be cast to the field's type.
		view = finder.findRequiredView(source, 2131820821, "field 'iv_avatar'");
		target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
		view = finder.findRequiredView(source, 2131820854, "field 'tv_rating'");
		target.tv_rating = finder.castView(view, 2131820854, "field 'tv_rating'");
		view = finder.findRequiredView(source, 2131820820, "field 'tv_username'");
		target.tv_username = finder.castView(view, 2131820820, "field 'tv_username'");
		view = finder.findRequiredView(source, 2131820856, "field 'fb_vk'");
		target.fb_vk = finder.castView(view, 2131820856, "field 'fb_vk'");
		view = finder.findRequiredView(source, 2131820857, "field 'fb_tw'");
		target.fb_tw = finder.castView(view, 2131820857, "field 'fb_tw'");
		view = finder.findRequiredView(source, 2131820858, "field 'fb_fb'");
		target.fb_fb = finder.castView(view, 2131820858, "field 'fb_fb'");
		view = finder.findRequiredView(source, 2131820859, "field 'fb_gp'");
		target.fb_gp = finder.castView(view, 2131820859, "field 'fb_gp'");
		view = finder.findRequiredView(source, 2131820855, "field 'rl_club_member'");
		target.rl_club_member = finder.castView(view, 2131820855, "field 'rl_club_member'");
		view = finder.findRequiredView(source, 2131820853, "field 'sl_scrollable_layout'");
		target.sl_scrollable_layout = finder.castView(view, 2131820853, "field 'sl_scrollable_layout'");
		view = finder.findRequiredView(source, 2131820744, "field 'mSwipeRefreshLayout'");
		target.mSwipeRefreshLayout = finder.castView(view, 2131820744, "field 'mSwipeRefreshLayout'");
		view = finder.findRequiredView(source, 2131820836, "field 'tl_tabs'");
		target.tl_tabs = finder.castView(view, 2131820836, "field 'tl_tabs'");
		view = finder.findRequiredView(source, 2131820860, "field 'vp_viewpager'");
		target.vp_viewpager = finder.castView(view, 2131820860, "field 'vp_viewpager'");
		return unbinder;
	}

	/**
	 * Kept as a protected hook so a binder for a subclass can return an unbinder that also clears
	 * the subclass's fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileNewFragment> implements Unbinder {
		/**
		 * A non-null value means the bindings are live, and null means unbind has already run.
		 */
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind call fails here instead of clearing the fields again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			// Dropping the reference marks the bindings as cleared and stops the unbinder from
			// keeping the fragment reachable.
			target = null;
		}

		/**
		 * Nulls exactly the fields that bind assigns, so the fragment holds no views after its
		 * layout is gone.
		 */
		protected void clearFields(T target) {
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
		}
	}
}
