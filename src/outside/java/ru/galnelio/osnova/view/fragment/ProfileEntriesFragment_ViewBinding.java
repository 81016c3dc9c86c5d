/*
 * Assigns the fragment's state view and list fields from the views with matching ids in the
 * inflated layout, and nulls them on unbind. A missing or wrongly typed view fails at bind time.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileEntriesFragment_ViewBinding implements Unbinder {
  private ProfileEntriesFragment target;

  public ProfileEntriesFragment_ViewBinding(ProfileEntriesFragment fragment, View source) {
    this.target = fragment;

    fragment.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileEntriesFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
