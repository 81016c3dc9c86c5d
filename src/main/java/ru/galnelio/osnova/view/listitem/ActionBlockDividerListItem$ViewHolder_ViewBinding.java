/*
 * Binds and unbinds the fl_divider field of an ActionBlockDividerListItem.ViewHolder. The
 * constructor looks up R.id.divider in the holder's layout and fails if it is absent. Unbind nulls
 * that field and may run only once, because a second call finds no holder and throws
 * IllegalStateException.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class ActionBlockDividerListItem$ViewHolder_ViewBinding implements Unbinder {
  private ActionBlockDividerListItem.ViewHolder viewHolder;

  public ActionBlockDividerListItem$ViewHolder_ViewBinding(ActionBlockDividerListItem.ViewHolder target,
      View source) {
    this.viewHolder = target;

    target.fl_divider = Utils.findRequiredView(source, R.id.divider, "field 'fl_divider'");
  }

  @Override
  public void unbind() {
    ActionBlockDividerListItem.ViewHolder target = this.viewHolder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    target.fl_divider = null;
  }
}
