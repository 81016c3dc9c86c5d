/*
 * Holds a typed reference to the bottom navigation bar layout, whose root is a single FrameLayout.
 * Both inflate overloads inflate that layout and pass the root to bind. bind checks the root for
 * null and builds the immutable holder. The root and the one public field refer to the same view
 * object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class FragmentBottomnavbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind passes the same FrameLayout instance here as for rootView, so this field and getRoot()
   * always return one view.
   */
  @NonNull
  public final FrameLayout bottomNavbarLayout;

  private FragmentBottomnavbarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomNavbarLayout) {
    this.rootView = rootView;
    this.bottomNavbarLayout = bottomNavbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomnavbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomnavbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build LayoutParams from
    // the parent while the view stays detached. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_bottomnavbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomnavbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root is cast directly, so a root that is not a FrameLayout
    // fails here with ClassCastException.
    FrameLayout bottomNavbarLayout = (FrameLayout) rootView;

    return new FragmentBottomnavbarBinding((FrameLayout) rootView, bottomNavbarLayout);
  }
}
