/*
 * Binds the activity_main layout, whose FrameLayout root is exposed both by getRoot and as
 * rootLayout, plus two required children. inflate creates the tree, and bind checks inAppToast and
 * then viewPager, throwing NullPointerException with the resource name of the first one missing.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.notification.InAppToastView;
import ru.galnelio.osnova.view.widget.viewpager.ScrollableViewPager;
import ru.elbevik.app.torravo.R;

public final class ActivityMainBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout rootLayout;

  public final InAppToastView inAppToast;

  public final ScrollableViewPager viewPager;

  private ActivityMainBinding(FrameLayout rootView, FrameLayout rootLayout,
      InAppToastView inAppToast, ScrollableViewPager viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.inAppToast = inAppToast;
    this.viewPager = viewPager;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that this call returns the inflated root, not parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // id is set before each lookup so the exception after this block names the view that was
    // absent.
    missingId: {
      // rootLayout is the root cast, not a lookup, so it cannot be missing, but a root that is not
      // a FrameLayout throws ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.inAppToast;
      InAppToastView inAppToast = ViewBindings.findChildViewById(rootView, id);
      if (inAppToast == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ScrollableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, rootLayout, inAppToast, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
