/*
 * Inflates the fragment_filters layout and binds its root ConstraintLayout plus three children: an
 * app bar, a list and a toolbar. inflate delegates to bind, which checks each child in order and
 * builds the binding only when all three exist, otherwise throwing a NullPointerException that
 * names the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final OsnovaToolbar toolbar;

  private FragmentFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RecyclerView list, @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done manually when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // A null lookup breaks out with id still set to that view's id, which the code after the block
    // turns into the error message.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The list is matched by the platform id android.R.id.list, not an app id, so the layout
      // must declare it with @android:id/list.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentFiltersBinding((ConstraintLayout) rootView, appbar, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
