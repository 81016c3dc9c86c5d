/*
 * Gives typed access to the views of the fragment_main layout: a CoordinatorLayout root with a
 * bottom navigation bar, a fragment container, a shadow view and a mini player with cover, title,
 * play and close icons and a seek bar. Callers get an instance either from inflate, which builds
 * the view tree and passes it to bind, or from bind on a tree inflated elsewhere. bind looks up
 * each child by id once and the constructor stores the results. Later code reads the fields
 * instead of repeating findViewById.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.BottomNavBar;
import ru.elbevik.app.torravo.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavBar bottomNavigation;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ConstraintLayout miniPlayer;

  @NonNull
  public final AppCompatImageView musicCloseIcon;

  @NonNull
  public final ShapeableImageView musicCover;

  @NonNull
  public final AppCompatImageView musicPlayIcon;

  @NonNull
  public final MaterialTextView musicTitle;

  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatSeekBar slider;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after
   * finding it non-null.
   */
  private FragmentMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavBar bottomNavigation, @NonNull FragmentContainerView container,
      @NonNull ConstraintLayout miniPlayer, @NonNull AppCompatImageView musicCloseIcon,
      @NonNull ShapeableImageView musicCover, @NonNull AppCompatImageView musicPlayIcon,
      @NonNull MaterialTextView musicTitle, @NonNull View shadowView,
      @NonNull AppCompatSeekBar slider) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.miniPlayer = miniPlayer;
    this.musicCloseIcon = musicCloseIcon;
    this.musicCover = musicCover;
    this.musicPlayIcon = musicPlayIcon;
    this.musicTitle = musicTitle;
    this.shadowView = shadowView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams for the root from, so the
    // root's layout_* attributes are not applied. Use the three-argument form when the target
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams from the root's layout attributes.
    // Passing false makes inflate return the layout root itself rather than parent, which bind
    // needs for its CoordinatorLayout cast.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it still names the first view
    // that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception
    // below. Finishing the block returns the binding.
    missingId: {
      id = R.id.bottomNavigation;
      // findChildViewById searches below rootView. Its result is cast to the declared type on
      // assignment, so a view with this id but another class throws ClassCastException instead of
      // reaching the null check.
      BottomNavBar bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      ConstraintLayout miniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.musicCloseIcon;
      AppCompatImageView musicCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicCloseIcon == null) {
        break missingId;
      }

      id = R.id.musicCover;
      ShapeableImageView musicCover = ViewBindings.findChildViewById(rootView, id);
      if (musicCover == null) {
        break missingId;
      }

      id = R.id.musicPlayIcon;
      AppCompatImageView musicPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayIcon == null) {
        break missingId;
      }

      id = R.id.musicTitle;
      MaterialTextView musicTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicTitle == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.slider;
      AppCompatSeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // This cast runs only after all nine children are found. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new FragmentMainBinding((CoordinatorLayout) rootView, bottomNavigation, container,
          miniPlayer, musicCloseIcon, musicCover, musicPlayIcon, musicTitle, shadowView, slider);
    }
    // getResourceName returns the full package:type/entry name, so a layout without the seek bar
    // gives a message ending in "id/slider". Lookups stop at the first missing view, so only one
    // id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
