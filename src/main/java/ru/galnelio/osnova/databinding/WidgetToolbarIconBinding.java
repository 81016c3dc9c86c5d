/*
 * Binds the widget_toolbar_icon layout, whose root is a MaterialCardView holding an icon image and
 * a progress bar. inflate inflates the layout and calls bind. bind finds both children by id and
 * throws, naming whichever is missing first.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.elbevik.app.torravo.R;

public final class WidgetToolbarIconBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; it is the root view, not a child looked up by id.
   */
  @NonNull
  private final MaterialCardView rootCard;

  @NonNull
  public final AppCompatImageView toolbarButtonIcon;

  @NonNull
  public final ProgressBar toolbarLoadingIcon;

  private WidgetToolbarIconBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView toolbarButtonIcon, @NonNull ProgressBar toolbarLoadingIcon) {
    this.rootCard = rootView;
    this.toolbarButtonIcon = toolbarButtonIcon;
    this.toolbarLoadingIcon = toolbarLoadingIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static WidgetToolbarIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; attachToParent true needs a non-null
   * parent, because addView is called on it.
   */
  @NonNull
  public static WidgetToolbarIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_toolbar_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // toolbarButtonIcon is checked first, so if both children are missing only its id appears in
    // the error.
    missingId: {
      id = R.id.toolbarButtonIcon;
      AppCompatImageView toolbarButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonIcon == null) {
        break missingId;
      }

      id = R.id.toolbarLoadingIcon;
      ProgressBar toolbarLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoadingIcon == null) {
        break missingId;
      }

      // The cast needs the passed view to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new WidgetToolbarIconBinding((MaterialCardView) rootView, toolbarButtonIcon,
          toolbarLoadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
