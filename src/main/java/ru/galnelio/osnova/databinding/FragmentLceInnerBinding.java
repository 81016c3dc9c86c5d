/*
 * Gives typed, non-null access to the views of layout fragment_lce_inner. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child by id, casts the root to
 * SwipeRefreshLayout2 and calls the private constructor. bind can also be called directly on a
 * root that is already inflated. The root is exposed twice, through getRoot and through
 * refreshLayout, and any missing id stops binding with an exception that names it.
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
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentLceInnerBinding implements ViewBinding {
  /**
   * This is the same object as refreshLayout, because bind passes the root view for both.
   */
  @NonNull
  private final SwipeRefreshLayout2 root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LCEView lceView;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout2 refreshLayout;

  @NonNull
  public final ToolbarDividerView toolbarDividerView;

  private FragmentLceInnerBinding(@NonNull SwipeRefreshLayout2 rootView,
      @NonNull FrameLayout content, @NonNull LCEView lceView, @NonNull OsnovaRecyclerView list,
      @NonNull SwipeRefreshLayout2 refreshLayout, @NonNull ToolbarDividerView toolbarDividerView) {
    this.root = rootView;
    this.content = content;
    this.lceView = lceView;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.toolbarDividerView = toolbarDividerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout2 getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLceInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must add to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLceInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params while the view stays
    // detached, so attaching is left to the explicit addView; with attachToParent true, a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_lce_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLceInnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first absent view in this
    // order; if both lceView and list are missing, only lceView is reported.
    missingId: {
      id = android.R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.lceView;
      LCEView lceView = ViewBindings.findChildViewById(rootView, id);
      if (lceView == null) {
        break missingId;
      }

      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than looked up; a root of any
      // other type throws ClassCastException here.
      SwipeRefreshLayout2 refreshLayout = (SwipeRefreshLayout2) rootView;

      id = R.id.toolbarDividerView;
      ToolbarDividerView toolbarDividerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDividerView == null) {
        break missingId;
      }

      return new FragmentLceInnerBinding((SwipeRefreshLayout2) rootView, content, lceView, list,
          refreshLayout, toolbarDividerView);
    }
    // getResourceName returns the package-qualified name, so a missing framework id reads like
    // android:id/content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
