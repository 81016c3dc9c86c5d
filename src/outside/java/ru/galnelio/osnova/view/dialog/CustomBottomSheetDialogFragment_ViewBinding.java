/*
 * Binds the dialog fragment's action container from the inflated layout into its field.
 * Utils.findRequiredViewAsType fails at once if the view is missing or of the wrong type, and
 * unbind clears the field again.
 */
package ru.galnelio.osnova.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.LinearLayoutList;
import ru.elbevik.app.torravo.R;

public class CustomBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private CustomBottomSheetDialogFragment target;

  public CustomBottomSheetDialogFragment_ViewBinding(CustomBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.lll_dialog_comment_action_container = Utils.findRequiredViewAsType(source, R.id.dialog_comment_action_container, "field 'lll_dialog_comment_action_container'", LinearLayoutList.class);
  }

  @Override
  public void unbind() {
    CustomBottomSheetDialogFragment target = this.target;
    // unbind may run only once: the target is nulled just below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lll_dialog_comment_action_container = null;
  }
}
