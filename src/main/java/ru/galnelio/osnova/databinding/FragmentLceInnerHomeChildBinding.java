/*
 * Gives typed, non-null access to the views of layout fragment_lce_inner_home_child. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves content, lceView, list,
 * notifyButton and toolbarDividerView by id and takes the refresh layout from the root itself.
 * Binding succeeds only when every id is present, so each public field is set exactly once and is
 * never null afterwards. The first missing id ends binding with a NullPointerException that
 * carries the id's resource name.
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
import ru.galnelio.osnova.view.widget.NotifyButton;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentLceInnerHomeChildBinding implements ViewBinding {
  /**
   * This is the same object as refreshLayout; getRoot and that field return one view.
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
  public final NotifyButton notifyButton;

  @NonNull
  public final SwipeRefreshLayout2 refreshLayout;

  @NonNull
  public final ToolbarDividerView toolbarDividerView;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so the non-null
   * annotations hold for each argument.
   */
  private FragmentLceInnerHomeChildBinding(@NonNull SwipeRefreshLayout2 rootView,
      @NonNull FrameLayout content, @NonNull LCEView lceView, @NonNull OsnovaRecyclerView list,
      @NonNull NotifyButton notifyButton, @NonNull SwipeRefreshLayout2 refreshLayout,
      @NonNull ToolbarDividerView toolbarDividerView) {
    this.root = rootView;
    this.content = content;
    this.lceView = lceView;
    this.list = list;
    this.notifyButton = notifyButton;
    this.refreshLayout = refreshLayout;
    this.toolbarDividerView = toolbarDividerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout2 getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLceInnerHomeChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLceInnerHomeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent used only for layout params; addView below
    // attaches it, and with attachToParent true a null parent makes that call fail.
    View root = inflater.inflate(R.layout.fragment_lce_inner_home_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLceInnerHomeChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order content, lceView, list, notifyButton, toolbarDividerView, and id is
    // set before each one, so after a break id names the first view that is absent.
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

      id = R.id.notifyButton;
      // findChildViewById is generic, so the cast to NotifyButton happens at this assignment; a
      // view with this id but another class throws ClassCastException instead of reaching the null
      // check.
      NotifyButton notifyButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyButton == null) {
        break missingId;
      }

      // The root doubles as the refresh layout and is cast rather than looked up; a root of
      // another type throws ClassCastException.
      SwipeRefreshLayout2 refreshLayout = (SwipeRefreshLayout2) rootView;

      id = R.id.toolbarDividerView;
      ToolbarDividerView toolbarDividerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDividerView == null) {
        break missingId;
      }

      return new FragmentLceInnerHomeChildBinding((SwipeRefreshLayout2) rootView, content, lceView,
          list, notifyButton, refreshLayout, toolbarDividerView);
    }
    // The id is turned into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
