/*
 * Binds a button layout with a MaterialCardView root and one MaterialTextView child. inflate
 * delegates to bind, which needs that single child and throws with its resource name when it is
 * absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.core.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class WidgetNotifyButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView text;

  private WidgetNotifyButtonBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNotifyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNotifyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The bare R in this file is the imported com.facebook.core.R. The layout is therefore named
    // through the app's fully qualified R, while the child ID below comes from the imported class.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_notify_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNotifyButtonBinding bind(@NonNull View rootView) {
      // With only one required child, the throw sits directly in the null check, with no labeled
      // block.
      int id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }


      // The root is cast only after the child is found, so a non-card root throws
      // ClassCastException here.
      return new WidgetNotifyButtonBinding((MaterialCardView) rootView, text);
  }
}
