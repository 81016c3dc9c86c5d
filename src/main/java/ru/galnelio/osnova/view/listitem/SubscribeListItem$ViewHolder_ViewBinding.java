package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

/**
 * Fills the holder's two view fields by id. Each lookup throws if the view is missing or has
 * another type.
 */
public class SubscribeListItem$ViewHolder_ViewBinding implements Unbinder {
  private SubscribeListItem.ViewHolder target;

  public SubscribeListItem$ViewHolder_ViewBinding(SubscribeListItem.ViewHolder target, View source) {
    this.target = target;

    target.fl_ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'fl_ok'", ImageView.class);
    target.et_edit_email = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'et_edit_email'", EditText.class);
  }

  @Override
  public void unbind() {
    SubscribeListItem.ViewHolder target = this.target;
    // Unbinding works once. A second call throws, and after the first the holder's view fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_ok = null;
    target.et_edit_email = null;
  }
}
