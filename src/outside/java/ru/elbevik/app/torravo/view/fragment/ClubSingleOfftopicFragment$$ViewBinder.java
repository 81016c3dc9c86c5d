/*
 * Binds seven view fields of a ClubSingleOfftopicFragment to views in the inflated layout, and
 * returns an Unbinder that nulls the same fields again. bind looks up each view by id through the
 * Finder, which throws for a missing required view, and then casts it to the field's type. The
 * quoted field description is passed along for error messages. createUnbinder is the hook a
 * subclass can override to supply its own InnerUnbinder, whose clearViews has to stay in step with
 * the fields that bind sets.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.design.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melnykov.fab.ObservableScrollView;
import com.yandex.mobile.ads.AdView;

import ru.elbevik.app.torravo.view.widget.ClubSingleBottomBar;
import ru.elbevik.app.torravo.view.widget.CustomWebView;
import ru.elbevik.app.torravo.view.widget.LinearLayoutList;

public class ClubSingleOfftopicFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.ClubSingleOfftopicFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and holds only the target, so it is valid even
        // if a later lookup throws.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, 2131820746, "field 'webView'");
        target.webView = (CustomWebView) finder.castView(view, 2131820746, "field 'webView'");
        view = (View) finder.findRequiredView(source, 2131820741, "field 'rl_body'");
        target.rl_body = (RelativeLayout) finder.castView(view, 2131820741, "field 'rl_body'");
        // This id comes from the design support R class and not from a literal, which matches the
        // @BindView on sv_scrollview.
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'sv_scrollview'");
        target.sv_scrollview = (ObservableScrollView) finder.castView(view, R.id.scrollView, "field 'sv_scrollview'");
        view = (View) finder.findRequiredView(source, 2131820803, "field 'av_adview'");
        target.av_adview = (AdView) finder.castView(view, 2131820803, "field 'av_adview'");
        view = (View) finder.findRequiredView(source, 2131820804, "field 'lll_footer_list'");
        target.lll_footer_list = (LinearLayoutList) finder.castView(view, 2131820804, "field 'lll_footer_list'");
        view = (View) finder.findRequiredView(source, 2131820805, "field 'bb_bottom_bar'");
        target.bb_bottom_bar = (ClubSingleBottomBar) finder.castView(view, 2131820805, "field 'bb_bottom_bar'");
        view = (View) finder.findRequiredView(source, 2131820704, "field 'pb_progress'");
        target.pb_progress = (ProgressBar) finder.castView(view, 2131820704, "field 'pb_progress'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.ClubSingleOfftopicFragment>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Each bind allows one unbind; a second call finds target already null and throws
            // instead of doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Every field assigned in bind is cleared here, so a field added to one method must be
         * added to the other.
         */
        protected void clearViews(T target) {
            target.webView = null;
            target.rl_body = null;
            target.sv_scrollview = null;
            target.av_adview = null;
            target.lll_footer_list = null;
            target.bb_bottom_bar = null;
            target.pb_progress = null;
        }
    }
}
