/*
 * Binds the fragment_preferences layout, whose root is a ConstraintLayout, to eight typed fields.
 * These cover a toolbar, a progress bar, a scroll view holding a preferences list, a state view,
 * and a second ConstraintLayout with a close icon. inflate creates the tree and hands it to bind.
 * bind checks each id in turn and either builds the binding or throws naming the first missing
 * view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.CustomNestedScrollView;
import ru.galnelio.osnova.view.widget.LinearProgressBar;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentPreferencesBinding implements ViewBinding {
  /**
   * Layout root. It is reachable only through getRoot, while the children are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeCubeIcon;

  @NonNull
  public final LinearProgressBar linearProgress;

  @NonNull
  public final ConstraintLayout magicCubeView;

  @NonNull
  public final LinearLayout preferencesList;

  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final OsnovaToolbar toolbar;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View view2;

  /**
   * Private, so bind is the only way in. Each argument has passed its null check before this runs.
   */
  private FragmentPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeCubeIcon, @NonNull LinearProgressBar linearProgress,
      @NonNull ConstraintLayout magicCubeView, @NonNull LinearLayout preferencesList,
      @NonNull CustomNestedScrollView scrollView, @NonNull StateView2 stateView,
      @NonNull OsnovaToolbar toolbar, @NonNull View view2) {
    this.rootView = rootView;
    this.closeCubeIcon = closeCubeIcon;
    this.linearProgress = linearProgress;
    this.magicCubeView = magicCubeView;
    this.preferencesList = preferencesList;
    this.scrollView = scrollView;
    this.stateView = stateView;
    this.toolbar = toolbar;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching returns the layout's own root with LayoutParams
    // taken from parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferencesBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception below can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.closeCubeIcon;
      // The found view is cast to the declared type on assignment, so a differently typed view
      // with this id throws ClassCastException rather than being treated as missing.
      AppCompatImageView closeCubeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeCubeIcon == null) {
        break missingId;
      }

      id = R.id.linearProgress;
      LinearProgressBar linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.magicCubeView;
      ConstraintLayout magicCubeView = ViewBindings.findChildViewById(rootView, id);
      if (magicCubeView == null) {
        break missingId;
      }

      id = R.id.preferencesList;
      LinearLayout preferencesList = ViewBindings.findChildViewById(rootView, id);
      if (preferencesList == null) {
        break missingId;
      }

      // This id constant comes from the com.facebook.login R class, not the app's R. The view with
      // that id value must be a CustomNestedScrollView.
      id = com.facebook.login.R.id.scrollView;
      CustomNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView2 stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // All eight children were found. This cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new FragmentPreferencesBinding((ConstraintLayout) rootView, closeCubeIcon,
          linearProgress, magicCubeView, preferencesList, scrollView, stateView, toolbar, view2);
    }
    // Only the first missing view is reported. For example, a layout lacking view2 but having
    // every earlier child gives a message ending in "id/view2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
