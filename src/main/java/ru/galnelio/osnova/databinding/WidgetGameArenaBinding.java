/*
 * Binds the widget_game_arena layout, which has no required child views, so the binding holds only
 * its ConstraintLayout root. inflate inflates the layout and calls bind, which checks the root for
 * null and casts it.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetGameArenaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WidgetGameArenaBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGameArenaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGameArenaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_game_arena, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGameArenaBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is bind's only check; without it a null root would pass
    // the cast, since casting null succeeds, and give a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetGameArenaBinding((ConstraintLayout) rootView);
  }
}
