/*
 * Holds typed references to the entries list screen, whose root is a StateView2. The root contains
 * a swipe-refresh layout, a recycler list, a notify button and a toolbar divider. The inflate
 * overloads inflate the layout and pass the root to bind. bind resolves the children by id and
 * reuses the root as the state view, throwing on the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.NotifyButton;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentEntriesBinding implements ViewBinding {
  /**
   * Holds the same StateView2 object as the stateView field, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final StateView2 rootView;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final NotifyButton notifyButton;

  @NonNull
  public final SwipeRefreshLayout2 refresh;

  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final ToolbarDividerView toolbarDivider;

  /**
   * Receives the root twice, as rootView and as stateView, and stores both without comparison.
   */
  private FragmentEntriesBinding(@NonNull StateView2 rootView, @NonNull OsnovaRecyclerView list,
      @NonNull NotifyButton notifyButton, @NonNull SwipeRefreshLayout2 refresh,
      @NonNull StateView2 stateView, @NonNull ToolbarDividerView toolbarDivider) {
    this.rootView = rootView;
    this.list = list;
    this.notifyButton = notifyButton;
    this.refresh = refresh;
    this.stateView = stateView;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public StateView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs three lookups (list, notifyButton, refresh), takes stateView from the root without a
   * lookup, then looks up toolbarDivider. For example, if refresh is missing, id holds
   * R.id.refresh at the break, and toolbarDivider is never searched.
   */
  @NonNull
  public static FragmentEntriesBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.notifyButton;
      NotifyButton notifyButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyButton == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout2 refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root view itself is the state view.
      StateView2 stateView = (StateView2) rootView;

      id = R.id.toolbarDivider;
      ToolbarDividerView toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // Casting a root that is not a StateView2 throws ClassCastException. That can already happen
      // at the stateView assignment, before toolbarDivider is searched.
      return new FragmentEntriesBinding((StateView2) rootView, list, notifyButton, refresh,
          stateView, toolbarDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
