/*
 * Wraps the widget_preference_switch layout: a ConstraintLayout holding an icon, a title, a
 * summary and a SwitchCompat. inflate builds the tree and then delegates to bind. bind casts the
 * root, finds the four children in a fixed order, and either returns an object holding all of them
 * or throws naming the first one it could not find. The layout field and the private root refer to
 * the same view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.core.R;
import com.google.android.material.textview.MaterialTextView;

public final class WidgetPreferenceSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView summary;

  @NonNull
  public final SwitchCompat switchMaterial;

  @NonNull
  public final MaterialTextView title;

  private WidgetPreferenceSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView icon,
      @NonNull MaterialTextView summary, @NonNull SwitchCompat switchMaterial,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.summary = summary;
    this.switchMaterial = switchMaterial;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is controlled only by attachToParent below. With
    // true, parent must be non-null.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_preference_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the identifier that was not
    // found. Control then reaches the exception below, never the constructor.
    missingId: {
      // layout is the root itself, cast before any lookup, so a root of another type throws
      // ClassCastException before any child is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // icon and title ids come from one R class and summary and switchMaterial ids from the
      // other. Each id must match the one the inflated layout actually uses, or the lookup returns
      // null.
      id = ru.elbevik.app.torravo.R.id.summary;
      MaterialTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.switchMaterial;
      SwitchCompat switchMaterial = ViewBindings.findChildViewById(rootView, id);
      if (switchMaterial == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. rootView is passed twice in effect, once as
      // the root and once through layout.
      return new WidgetPreferenceSwitchBinding((ConstraintLayout) rootView, layout, icon, summary,
          switchMaterial, title);
    }
    // The resource name of the last attempted id. For example, if icon and summary were found but
    // switchMaterial was not, the message names the switchMaterial id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
