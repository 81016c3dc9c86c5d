/*
 * Binds nine view fields of an EntryFooter to views looked up by id in a source view, and clears
 * them again on unbind. The constructor fills each field with Utils.findRequiredViewAsType, which
 * throws when the id is missing or the view has another type, quoting the field description in its
 * message. unbind may run only once: it drops the stored target first, so a second call finds null
 * and throws IllegalStateException.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;

import ru.elbevik.app.torravo.R;

public class EntryFooter_ViewBinding implements Unbinder {
  private EntryFooter target;

  /**
   * The source must contain every listed id; the comment count and badge fields expect
   * OsnovaTextView, and the rating count expects a TickerView.
   */
  public EntryFooter_ViewBinding(EntryFooter target, View source) {
    this.target = target;

    target.ll_comments_count_container = Utils.findRequiredViewAsType(source, R.id.comments_count_container, "field 'll_comments_count_container'", LinearLayout.class);
    target.tv_comments_count = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'tv_comments_count'", OsnovaTextView.class);
    target.rl_entry_rating_container = Utils.findRequiredViewAsType(source, R.id.entry_rating_container, "field 'rl_entry_rating_container'", RelativeLayout.class);
    target.iv_entry_rating_up = Utils.findRequiredViewAsType(source, R.id.entry_rating_up, "field 'iv_entry_rating_up'", ImageView.class);
    target.iv_entry_rating_down = Utils.findRequiredViewAsType(source, R.id.entry_rating_down, "field 'iv_entry_rating_down'", ImageView.class);
    target.tv_entry_rating_count = Utils.findRequiredViewAsType(source, R.id.entry_rating_count, "field 'tv_entry_rating_count'", TickerView.class);
    target.rl_entry_badge_container = Utils.findRequiredViewAsType(source, R.id.entry_badge_container, "field 'rl_entry_badge_container'", RelativeLayout.class);
    target.tv_badge_hash = Utils.findRequiredViewAsType(source, R.id.badge_hash, "field 'tv_badge_hash'", OsnovaTextView.class);
    target.tv_badge_text = Utils.findRequiredViewAsType(source, R.id.badge_text, "field 'tv_badge_text'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    EntryFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the footer holding no references to the bound views after unbind.
    target.ll_comments_count_container = null;
    target.tv_comments_count = null;
    target.rl_entry_rating_container = null;
    target.iv_entry_rating_up = null;
    target.iv_entry_rating_down = null;
    target.tv_entry_rating_count = null;
    target.rl_entry_badge_container = null;
    target.tv_badge_hash = null;
    target.tv_badge_text = null;
  }
}
