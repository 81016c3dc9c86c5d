/*
 * Wraps the widget_preference_header layout so callers get typed access to its icon and title
 * children. Both inflate overloads build the view tree from that layout and then call bind, so
 * every entry point applies the same lookup and the same failure rule. bind either returns a fully
 * filled object or throws, so the public fields are never null once construction succeeds.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.core.R;
import com.google.android.material.textview.MaterialTextView;

public final class WidgetPreferenceHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView title;

  private WidgetPreferenceHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so a non-null parent only supplies the root's layout parameters.
    // Attaching happens separately below, which means attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_preference_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the identifier being looked up, so a break leaves the first missing child's
    // id for the error message. icon is checked before title, so if both are absent, icon is the
    // one reported.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout, even if
      // both children were found.
      return new WidgetPreferenceHeaderBinding((ConstraintLayout) rootView, icon, title);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
