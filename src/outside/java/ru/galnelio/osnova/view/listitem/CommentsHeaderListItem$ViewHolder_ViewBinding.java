/*
 * Connects the comments header holder to its layout. The constructor looks up eleven views by id
 * inside the inflated row and stores them in the holder's fields, and unbind later drops those
 * references. ButterKnife.bind in the holder's constructor creates this object, so the lookups run
 * once per holder, right after inflation. unbind may be called only once per instance.
 */
package ru.galnelio.osnova.view.listitem;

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

public class CommentsHeaderListItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CommentsHeaderListItem.ViewHolder target;

  public CommentsHeaderListItem$ViewHolder_ViewBinding(CommentsHeaderListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type. A layout edit that drops or retypes one of these views therefore fails when
    // the row is bound, instead of leaving a null field.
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
    // rating_count is cast to TickerView, the library view that animates between text values, so
    // the layout must declare that type rather than a plain TextView.
    target.tv_rating_count = Utils.findRequiredViewAsType(source, R.id.rating_count, "field 'tv_rating_count'", TickerView.class);
  }

  @Override
  public void unbind() {
    CommentsHeaderListItem.ViewHolder target = this.target;
    // A second call fails here, because the reference below is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected even while the holder object itself stays
    // reachable.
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
