/*
 * Gives typed, non-null access to the views of layout fragment_lce_inside, whose root is itself
 * the LCEView. The inflate overloads inflate the layout and hand the root to bind. bind looks up
 * content, list and toolbarDividerView by id, reuses the cast root as lceView, and builds the
 * binding only when all of them are found. The first missing id is reported by resource name in a
 * NullPointerException.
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

import ru.galnelio.osnova.view.LCEView;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentLceInsideBinding implements ViewBinding {
  /**
   * This is the same object as lceView.
   */
  @NonNull
  private final LCEView root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LCEView lceView;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final ToolbarDividerView toolbarDividerView;

  private FragmentLceInsideBinding(@NonNull LCEView rootView, @NonNull FrameLayout content,
      @NonNull LCEView lceView, @NonNull OsnovaRecyclerView list,
      @NonNull ToolbarDividerView toolbarDividerView) {
    this.root = rootView;
    this.content = content;
    this.lceView = lceView;
    this.list = list;
    this.toolbarDividerView = toolbarDividerView;
  }

  @Override
  @NonNull
  public LCEView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLceInsideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLceInsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; it is attached only through the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lce_inside, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLceInsideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The id is recorded before each lookup so that, after a break, it names the first absent
    // view, checked in the order content, list, toolbarDividerView.
    missingId: {
      id = android.R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast comes after the content check, so a layout without content reports that id before
      // a root of the wrong type surfaces as ClassCastException.
      LCEView lceView = (LCEView) rootView;

      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbarDividerView;
      ToolbarDividerView toolbarDividerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDividerView == null) {
        break missingId;
      }

      return new FragmentLceInsideBinding((LCEView) rootView, content, lceView, list,
          toolbarDividerView);
    }
    // getResourceName gives the qualified form, so a missing list reads as android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
