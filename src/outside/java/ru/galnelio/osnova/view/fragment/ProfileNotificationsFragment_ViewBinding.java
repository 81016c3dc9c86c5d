/*
 * Finds the state view and the list view in the inflated layout and assigns them to the fragment,
 * failing if either is missing or of the wrong type; unbind clears those fields and refuses a
 * second call.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileNotificationsFragment_ViewBinding implements Unbinder {
  private ProfileNotificationsFragment target;

  public ProfileNotificationsFragment_ViewBinding(ProfileNotificationsFragment target,
      View source) {
    this.target = target;

    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileNotificationsFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
