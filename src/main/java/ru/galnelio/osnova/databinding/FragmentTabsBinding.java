/*
 * Binds the tabbed screen layout, exposing its app bar, toolbar, tabs, view pager and a StateView2
 * under a ConstraintLayout root. inflate creates the view tree and delegates to bind. bind checks
 * the five children in a fixed order and builds the binding only when all of them are present. Any
 * absent child aborts the whole bind with a NullPointerException that names that child.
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

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.galnelio.osnova.view.widget.viewpager.OsnovaViewPager;
import ru.elbevik.app.torravo.R;

public final class FragmentTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final OsnovaTabs tabs;

  @NonNull
  public final OsnovaToolbar toolbar;

  @NonNull
  public final OsnovaViewPager viewPager;

  private FragmentTabsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull StateView2 stateView, @NonNull OsnovaTabs tabs, @NonNull OsnovaToolbar toolbar,
      @NonNull OsnovaViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.stateView = stateView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is spelled appbar while the field is appBar, so search layouts for the
      // lowercase form.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView2 stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tabs;
      OsnovaTabs tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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

      // Reached only after every lookup returned non-null. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentTabsBinding((ConstraintLayout) rootView, appBar, stateView, tabs, toolbar,
          viewPager);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view; for example, viewPager when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
