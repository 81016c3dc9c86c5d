/*
 * Gives typed, non-null access to the two child views of layout fragment_list_inside, under a
 * FrameLayout root. Both inflate overloads inflate the layout and pass its root to bind. bind
 * finds list and toolbarDivider by id, casts the root and constructs the binding. The first
 * missing id ends binding with a NullPointerException that names it.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentListInsideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final ToolbarDividerView toolbarDivider;

  private FragmentListInsideBinding(@NonNull FrameLayout rootView,
      @NonNull OsnovaRecyclerView list, @NonNull ToolbarDividerView toolbarDivider) {
    this.root = rootView;
    this.list = list;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentListInsideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListInsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; addView attaches it only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_inside, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListInsideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // list is checked before toolbarDivider, and id is set before each lookup, so a break leaves
    // id holding whichever is absent first.
    missingId: {
      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      ToolbarDividerView toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout throws ClassCastException only
      // after both children are found.
      return new FragmentListInsideBinding((FrameLayout) rootView, list, toolbarDivider);
    }
    // The message shows the resource name, such as android:id/list for the framework id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
