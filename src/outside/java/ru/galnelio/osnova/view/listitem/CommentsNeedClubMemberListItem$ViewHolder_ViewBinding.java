/*
 * Binds the fl_button field of CommentsNeedClubMemberListItem.ViewHolder to the view with id
 * button, and clears that field again on unbind.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class CommentsNeedClubMemberListItem$ViewHolder_ViewBinding implements Unbinder {
  private CommentsNeedClubMemberListItem.ViewHolder target;

  public CommentsNeedClubMemberListItem$ViewHolder_ViewBinding(
      CommentsNeedClubMemberListItem.ViewHolder target, View source) {
    this.target = target;

    // Fails with a message naming fl_button if the view is absent or is not a FrameLayout.
    target.fl_button = Utils.findRequiredViewAsType(source, R.id.button, "field 'fl_button'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsNeedClubMemberListItem.ViewHolder target = this.target;
    // Clearing target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_button = null;
  }
}
