/*
 * Gives a fragment typed access to the list and toolbar of R.layout.fragment_profile_more. inflate
 * builds the view tree and hands it to bind, which looks up both views and either returns the
 * binding or throws. A caller that already has an inflated tree can call bind directly.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentProfileMoreBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final @NonNull OsnovaRecyclerView recyclerView;

  public final @NonNull OsnovaToolbar toolbar;

  private FragmentProfileMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull OsnovaRecyclerView recyclerView, @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is left to the
    // next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is found by the platform ID android.R.id.list rather than an app ID, so the
      // layout must use that ID for it.
      id = android.R.id.list;
      OsnovaRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentProfileMoreBinding((ConstraintLayout) rootView, recyclerView, toolbar);
    }
    // After a break, id holds the lookup that failed. For example, a missing toolbar yields a
    // message ending in the resource name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
