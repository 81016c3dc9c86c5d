/*
 * Binds the activity_osnova_list_item_debug layout: a ConstraintLayout root that holds one
 * required OsnovaRecyclerView. inflate builds the tree, and bind looks the list up, returning the
 * binding or throwing a NullPointerException that names the missing ID.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.elbevik.app.torravo.R;

public final class ActivityOsnovaListItemDebugBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final OsnovaRecyclerView recyclerView;

  private ActivityOsnovaListItemDebugBinding(ConstraintLayout rootView,
      OsnovaRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityOsnovaListItemDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOsnovaListItemDebugBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; attaching is done below so that the root, not parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.activity_osnova_list_item_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOsnovaListItemDebugBinding bind(View rootView) {
    int id;
    missingId: {
      // The list uses the platform ID android.R.id.list rather than an app ID, so the layout must
      // declare it with that framework ID.
      id = android.R.id.list;
      OsnovaRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityOsnovaListItemDebugBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Here id can only be android.R.id.list, so the message ends with that framework resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
