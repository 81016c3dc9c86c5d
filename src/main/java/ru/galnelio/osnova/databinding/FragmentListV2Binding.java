/*
 * Gives typed, non-null access to the views of layout fragment_list_v2: a CoordinatorLayout root
 * holding an app bar, a toolbar with its search card, an edit text and icons, a refreshable list
 * and a StateView2. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves the eleven children by id in a fixed order and then casts the root. It constructs the
 * binding only when every lookup succeeds. The first absent id is reported by resource name in a
 * NullPointerException, and any other missing views go unreported.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaEditText;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

public final class FragmentListV2Binding implements ViewBinding {
  /**
   * This is exposed only through getRoot; none of the eleven child fields refers to it.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout2 refresh;

  @NonNull
  public final StateView2 stateViewContainer;

  @NonNull
  public final OsnovaToolbar toolbar;

  @NonNull
  public final ToolbarDividerView toolbarDivider;

  @NonNull
  public final MaterialCardView toolbarSearch;

  /**
   * This has the same class as toolbarSearchIcon; the two are told apart only by their ids.
   */
  @NonNull
  public final AppCompatImageView toolbarSearchCancel;

  @NonNull
  public final OsnovaEditText toolbarSearchEditText;

  @NonNull
  public final AppCompatImageView toolbarSearchIcon;

  @NonNull
  public final MaterialTextView toolbarSearchTextView;

  /**
   * Only bind calls this constructor, after all eleven lookups have succeeded, so every argument
   * is non-null as annotated.
   */
  private FragmentListV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull OsnovaRecyclerView list,
      @NonNull SwipeRefreshLayout2 refresh, @NonNull StateView2 stateViewContainer,
      @NonNull OsnovaToolbar toolbar, @NonNull ToolbarDividerView toolbarDivider,
      @NonNull MaterialCardView toolbarSearch, @NonNull AppCompatImageView toolbarSearchCancel,
      @NonNull OsnovaEditText toolbarSearchEditText, @NonNull AppCompatImageView toolbarSearchIcon,
      @NonNull MaterialTextView toolbarSearchTextView) {
    this.root = rootView;
    this.appbar = appbar;
    this.list = list;
    this.refresh = refresh;
    this.stateViewContainer = stateViewContainer;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.toolbarSearch = toolbarSearch;
    this.toolbarSearchCancel = toolbarSearchCancel;
    this.toolbarSearchEditText = toolbarSearchEditText;
    this.toolbarSearchIcon = toolbarSearchIcon;
    this.toolbarSearchTextView = toolbarSearchTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root its layout params without attaching it; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The id is set before each of the eleven lookups, so a break leaves id on the first missing
    // view; if toolbar and toolbarSearch are both absent, only toolbar is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = android.R.id.list;
      // The framework list id is used here, so the reported name would be android:id/list.
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout2 refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.stateViewContainer;
      StateView2 stateViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      ToolbarDividerView toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      // findChildViewById is generic, so the cast to MaterialCardView happens at this assignment,
      // and a view with this id but another class throws ClassCastException before the null check.
      MaterialCardView toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.toolbarSearchCancel;
      AppCompatImageView toolbarSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchCancel == null) {
        break missingId;
      }

      id = R.id.toolbarSearchEditText;
      // A match must be an OsnovaEditText; any other class with this id fails at the assignment
      // with ClassCastException rather than being reported as missing.
      OsnovaEditText toolbarSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchEditText == null) {
        break missingId;
      }

      id = R.id.toolbarSearchIcon;
      AppCompatImageView toolbarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchIcon == null) {
        break missingId;
      }

      id = R.id.toolbarSearchTextView;
      MaterialTextView toolbarSearchTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchTextView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child is found, so a wrong root
      // type surfaces here as ClassCastException.
      return new FragmentListV2Binding((CoordinatorLayout) rootView, appbar, list, refresh,
          stateViewContainer, toolbar, toolbarDivider, toolbarSearch, toolbarSearchCancel,
          toolbarSearchEditText, toolbarSearchIcon, toolbarSearchTextView);
    }
    // getResourceName gives the package-qualified name of the recorded id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
