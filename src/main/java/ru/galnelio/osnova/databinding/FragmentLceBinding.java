/*
 * Inflates the fragment_lce layout and binds its root ConstraintLayout together with an LCEView, a
 * list, a SwipeRefreshLayout2 and a toolbar. bind checks those four children in order and builds
 * the binding only if all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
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

import ru.galnelio.osnova.view.LCEView;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentLceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout lceContainer;

  @NonNull
  public final LCEView lceView;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout2 swipeRefreshLayout;

  @NonNull
  public final OsnovaToolbar toolbar;

  private FragmentLceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lceContainer, @NonNull LCEView lceView,
      @NonNull OsnovaRecyclerView list, @NonNull SwipeRefreshLayout2 swipeRefreshLayout,
      @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.lceContainer = lceContainer;
    this.lceView = lceView;
    this.list = list;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true the root is added manually, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The first null lookup breaks out of this block with id set to that view's id.
    missingId: {
      // Cast rather than looked up, so this can fail only with ClassCastException, and it does so
      // before any child is searched.
      ConstraintLayout lceContainer = (ConstraintLayout) rootView;

      id = R.id.lceView;
      LCEView lceView = ViewBindings.findChildViewById(rootView, id);
      if (lceView == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list, so the layout must give it
      // @android:id/list.
      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout2 swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentLceBinding((ConstraintLayout) rootView, lceContainer, lceView, list, swipeRefreshLayout, toolbar);
    }
    // id holds the first child not found; for example, a missing swipeRefreshLayout stops the
    // search before the toolbar is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
