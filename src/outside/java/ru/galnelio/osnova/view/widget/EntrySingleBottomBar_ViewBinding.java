/*
 * Fills each of EntrySingleBottomBar's eleven bound view fields by id from the inflated root and
 * nulls them on unbind. ButterKnife.bind in inflateLayout finds this class by its name and builds
 * it with the bar and its root. Each inflateLayout call makes a new binding, and the fields then
 * point at the newest views.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;

import ru.elbevik.app.torravo.R;

public class EntrySingleBottomBar_ViewBinding implements Unbinder {
    private EntrySingleBottomBar target;

    public EntrySingleBottomBar_ViewBinding(EntrySingleBottomBar target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws at bind time,
        // and the message names the field, for example field 'fl_comments_container'.
        target.fl_comments_container = Utils.findRequiredViewAsType(source, R.id.comments_container, "field 'fl_comments_container'", FrameLayout.class);
        target.rl_comments_enter_clicable = Utils.findRequiredViewAsType(source, R.id.comments_enter_clicable, "field 'rl_comments_enter_clicable'", RelativeLayout.class);
        target.iv_comments_enter_icon = Utils.findRequiredViewAsType(source, R.id.comments_enter_icon, "field 'iv_comments_enter_icon'", ImageView.class);
        target.tv_comments_enter_name = Utils.findRequiredViewAsType(source, R.id.comments_enter_name, "field 'tv_comments_enter_name'", TextView.class);
        target.rl_comments_add_enter_clicable = Utils.findRequiredViewAsType(source, R.id.comments_add_enter_clicable, "field 'rl_comments_add_enter_clicable'", RelativeLayout.class);
        target.iv_comments_add_enter_icon = Utils.findRequiredViewAsType(source, R.id.comments_add_enter_icon, "field 'iv_comments_add_enter_icon'", ImageView.class);
        target.tv_comments_add_enter_name = Utils.findRequiredViewAsType(source, R.id.comments_add_enter_name, "field 'tv_comments_add_enter_name'", TextView.class);
        target.ll_rating_container = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'll_rating_container'", LinearLayout.class);
        target.iv_rating_up = Utils.findRequiredViewAsType(source, R.id.rating_up, "field 'iv_rating_up'", ImageView.class);
        target.iv_rating_down = Utils.findRequiredViewAsType(source, R.id.rating_down, "field 'iv_rating_down'", ImageView.class);
        // The rating_count view in the layout must be a TickerView, not a plain TextView, or this
        // type check throws.
        target.tv_rating_count = Utils.findRequiredViewAsType(source, R.id.rating_count, "field 'tv_rating_count'", TickerView.class);
    }

    @Override
    public void unbind() {
        EntrySingleBottomBar target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the bar's view fields are null, so any later setEntry throws a
        // NullPointerException, whether the entry is null or not.
        target.fl_comments_container = null;
        target.rl_comments_enter_clicable = null;
        target.iv_comments_enter_icon = null;
        target.tv_comments_enter_name = null;
        target.rl_comments_add_enter_clicable = null;
        target.iv_comments_add_enter_icon = null;
        target.tv_comments_add_enter_name = null;
        target.ll_rating_container = null;
        target.iv_rating_up = null;
        target.iv_rating_down = null;
        target.tv_rating_count = null;
    }
}
