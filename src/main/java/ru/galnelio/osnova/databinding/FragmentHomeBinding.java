/*
 * Inflates the fragment_home layout and binds its root LinearLayout together with an app bar, a
 * CoordinatorLayout, a tab layout, a toolbar and a view pager. The inflate overloads hand the
 * inflated root to bind, which searches for each child in order and builds the binding only if all
 * five exist; the first missing one produces a NullPointerException with its resource name.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.OsnovaHomeTabLayout;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.galnelio.osnova.view.widget.viewpager.OsnovaViewPager;
import ru.elbevik.app.torravo.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final OsnovaHomeTabLayout tabLayout;

  @NonNull
  public final OsnovaToolbar toolbar;

  @NonNull
  public final OsnovaViewPager viewPager;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinator, @NonNull OsnovaHomeTabLayout tabLayout,
      @NonNull OsnovaToolbar toolbar, @NonNull OsnovaViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself, so the result is the layout root; when attachToParent
    // is true it is added to parent manually, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // A null lookup breaks out with id set to that child, and the lookups after it do not run.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      OsnovaHomeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      OsnovaViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, and it runs only
      // after all five children were found.
      return new FragmentHomeBinding((LinearLayout) rootView, appbar, coordinator, tabLayout,
          toolbar, viewPager);
    }
    // Only reached via break, so id names the first child missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
