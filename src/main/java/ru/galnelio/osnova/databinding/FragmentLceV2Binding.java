/*
 * Gives typed, non-null access to the views of layout fragment_lce_v2, whose root is a
 * ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind casts
 * the root, which also serves as rootLayout, and then looks up lceView, list, swipeRefreshLayout,
 * toolbar and toolbarShadow by id. A binding exists only when every id resolved. Otherwise the
 * first missing one is named in a NullPointerException.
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
import ru.galnelio.osnova.view.widget.toolbar.v2.OsnovaToolbarV2;
import ru.elbevik.app.torravo.R;

public final class FragmentLceV2Binding implements ViewBinding {
  /**
   * This is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LCEView lceView;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout2 swipeRefreshLayout;

  @NonNull
  public final OsnovaToolbarV2 toolbar;

  /**
   * This field is typed as a plain View, so any widget carrying the toolbarShadow id satisfies it.
   */
  @NonNull
  public final View toolbarShadow;

  private FragmentLceV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull LCEView lceView,
      @NonNull OsnovaRecyclerView list, @NonNull SwipeRefreshLayout2 swipeRefreshLayout,
      @NonNull OsnovaToolbarV2 toolbar, @NonNull View toolbarShadow) {
    this.root = rootView;
    this.rootLayout = rootLayout;
    this.lceView = lceView;
    this.list = list;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLceV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the explicit addView controls attachment;
    // with attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_lce_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLceV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order lceView, list, swipeRefreshLayout, toolbar, toolbarShadow, and id
    // is set before each one, so a break leaves id holding the first missing view.
    missingId: {
      // The root cast runs before any lookup, so a root of another type throws ClassCastException
      // even if every child id is present.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      id = R.id.swipeRefreshLayout;
      // Here swipeRefreshLayout is a child found by id, unlike the inner layouts where the root is
      // the refresh layout.
      SwipeRefreshLayout2 swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbarV2 toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarShadow;
      // Only absence fails this check; since the target type is View, no class mismatch is
      // possible.
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      return new FragmentLceV2Binding((ConstraintLayout) rootView, rootLayout, lceView, list,
          swipeRefreshLayout, toolbar, toolbarShadow);
    }
    // The resource name of the recorded id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
