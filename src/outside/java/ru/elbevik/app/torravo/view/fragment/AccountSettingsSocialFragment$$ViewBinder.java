/*
 * Binds the fragment's four row layouts and four title views by resource id, then returns an
 * unbinder that later nulls those same fields. bind looks up each view with findRequiredView,
 * casts it with castView and stores it on the target. createUnbinder is the hook that supplies the
 * unbinder, so a subclass can return its own InnerUnbinder. The unbinder holds the target until
 * its single allowed unbind call.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class AccountSettingsSocialFragment$$ViewBinder<T extends AccountSettingsSocialFragment> implements ViewBinder<T> {

    /**
     * Holds the bound target so unbind can clear it. target becomes null after the first unbind,
     * which is how a repeated call is detected.
     */
    protected static class InnerUnbinder<T extends AccountSettingsSocialFragment> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of clearing the fields
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the eight fields that bind sets, so a field added to bind must be added
         * here too. It is protected so a subclass unbinder can clear more.
         */
        protected void clearFields(T target) {
            target.rl_tw = null;
            target.rl_vk = null;
            target.rl_fb = null;
            target.rl_gp = null;
            target.tv_tw_title = null;
            target.tv_vk_title = null;
            target.tv_fb_title = null;
            target.tv_gp_title = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first but returned only after all eight lookups finish. The
        // description string passed with each lookup names the field in the library's error
        // reporting.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.as_tw, "field 'rl_tw'");
        target.rl_tw = (RelativeLayout) finder.castView(view, R.id.as_tw, "field 'rl_tw'");
        view = (View) finder.findRequiredView(source, R.id.as_vk, "field 'rl_vk'");
        target.rl_vk = (RelativeLayout) finder.castView(view, R.id.as_vk, "field 'rl_vk'");
        view = (View) finder.findRequiredView(source, R.id.as_fb, "field 'rl_fb'");
        target.rl_fb = (RelativeLayout) finder.castView(view, R.id.as_fb, "field 'rl_fb'");
        view = (View) finder.findRequiredView(source, R.id.as_gp, "field 'rl_gp'");
        target.rl_gp = (RelativeLayout) finder.castView(view, R.id.as_gp, "field 'rl_gp'");
        view = (View) finder.findRequiredView(source, R.id.as_tw_title, "field 'tv_tw_title'");
        target.tv_tw_title = (TextViewTJ) finder.castView(view, R.id.as_tw_title, "field 'tv_tw_title'");
        view = (View) finder.findRequiredView(source, R.id.as_vk_title, "field 'tv_vk_title'");
        target.tv_vk_title = (TextViewTJ) finder.castView(view, R.id.as_vk_title, "field 'tv_vk_title'");
        view = (View) finder.findRequiredView(source, R.id.as_fb_title, "field 'tv_fb_title'");
        target.tv_fb_title = (TextViewTJ) finder.castView(view, R.id.as_fb_title, "field 'tv_fb_title'");
        view = (View) finder.findRequiredView(source, R.id.as_gp_title, "field 'tv_gp_title'");
        target.tv_gp_title = (TextViewTJ) finder.castView(view, R.id.as_gp_title, "field 'tv_gp_title'");
        return unbinder;
    }

    /**
     * Override point: subclasses return a subclass of InnerUnbinder here so their extra fields are
     * cleared as well.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
