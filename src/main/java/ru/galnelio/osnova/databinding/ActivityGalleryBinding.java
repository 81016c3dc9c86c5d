/*
 * Wraps the views of the activity_gallery layout so callers reach them through typed final fields
 * instead of repeated lookups. inflate builds the view tree from the layout and hands its root to
 * bind. bind finds each required child by ID, throws if any is absent, and otherwise passes all of
 * them to the private constructor. The binding holds view references only and keeps no other
 * state. It can be created from an inflater or from a root that is already inflated.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.CustomScrollView;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.notification.InAppToastView;
import ru.galnelio.osnova.view.widget.viewpager.ViewPagerNoScroll;
import ru.elbevik.app.torravo.R;

public final class ActivityGalleryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as rootLayout.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout animationContainer;

  /**
   * Not looked up by ID: bind casts the root itself, so this is the same view that getRoot
   * returns.
   */
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout footerLayout;

  public final InAppToastView inAppToast;

  public final AppCompatImageView playPauseIcon;

  public final CustomScrollView scrollLayout;

  public final AppCompatSeekBar seekBar;

  public final ConstraintLayout seekBarView;

  public final MaterialTextView timeTextView;

  public final OsnovaTextView titleTextView;

  public final Toolbar toolbar;

  public final ViewPagerNoScroll viewPager;

  /**
   * Private so that instances come only from bind, after every required view has been found
   * non-null.
   */
  private ActivityGalleryBinding(ConstraintLayout rootView,
      FrameLayout animationContainer, ConstraintLayout rootLayout,
      ConstraintLayout footerLayout, InAppToastView inAppToast,
      AppCompatImageView playPauseIcon, CustomScrollView scrollLayout,
      AppCompatSeekBar seekBar, ConstraintLayout seekBarView,
      MaterialTextView timeTextView, OsnovaTextView titleTextView,
      Toolbar toolbar, ViewPagerNoScroll viewPager) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.rootLayout = rootLayout;
    this.footerLayout = footerLayout;
    this.inAppToast = inAppToast;
    this.playPauseIcon = playPauseIcon;
    this.scrollLayout = scrollLayout;
    this.seekBar = seekBar;
    this.seekBarView = seekBarView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout parameters are not resolved against
   * any container.
   */
  public static ActivityGalleryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards so LayoutInflater returns the inflated root rather than
    // parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGalleryBinding bind(View rootView) {
    int id;
    // Each step stores the ID before the lookup, so a break out of this block leaves id naming the
    // first view that was not found; views after it are not checked.
    missingId: {
      id = R.id.animationContainer;
      FrameLayout animationContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }

      // The root itself serves as rootLayout; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.inAppToast;
      InAppToastView inAppToast = ViewBindings.findChildViewById(rootView, id);
      if (inAppToast == null) {
        break missingId;
      }

      // The icon's layout ID is ivPause, so a missing icon is reported under that name rather than
      // playPauseIcon.
      id = R.id.ivPause;
      AppCompatImageView playPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIcon == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      CustomScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarView;
      ConstraintLayout seekBarView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      MaterialTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      OsnovaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerNoScroll viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((ConstraintLayout) rootView, animationContainer, rootLayout,
          footerLayout, inAppToast, playPauseIcon, scrollLayout, seekBar, seekBarView, timeTextView,
          titleTextView, toolbar, viewPager);
    }
    // Reached only through a break. For example, if the toolbar is absent, id still holds
    // R.id.toolbar and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
