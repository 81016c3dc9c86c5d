/*
 * Connects the media, title, subtitle, header and footer fields of EntryBigListItem.ViewHolder to
 * their views by id on construction, and sets them back to null on unbind. Every lookup is
 * required, so a layout missing one of these ids, or holding a view of another type, fails at
 * binding time with the field named in the message.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.EntryFooter;
import ru.galnelio.osnova.view.widget.EntryHeader;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class EntryBigListItem$ViewHolder_ViewBinding implements Unbinder {
  private EntryBigListItem.ViewHolder target;

  public EntryBigListItem$ViewHolder_ViewBinding(EntryBigListItem.ViewHolder target,
      View source) {
    this.target = target;

    target.mv_media = Utils.findRequiredViewAsType(source, R.id.entry_media, "field 'mv_media'", OsnovaMediaView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", OsnovaTextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tv_subtitle'", OsnovaTextView.class);
    target.eh_entry_header = Utils.findRequiredViewAsType(source, R.id.entry_header, "field 'eh_entry_header'", EntryHeader.class);
    target.eh_entry_footer = Utils.findRequiredViewAsType(source, R.id.entry_footer, "field 'eh_entry_footer'", EntryFooter.class);
  }

  @Override
  public void unbind() {
    EntryBigListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeated unbind fail the check above
    // instead of running twice.
    this.target = null;

    target.mv_media = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.eh_entry_header = null;
    target.eh_entry_footer = null;
  }
}
