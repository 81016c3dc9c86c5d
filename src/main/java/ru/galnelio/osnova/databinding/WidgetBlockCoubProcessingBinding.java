/*
 * Checks that a processing block's view tree contains its icon child before returning a binding
 * object, with inflate creating that tree from its layout and optionally adding it to the parent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.facebook.core.R;

public final class WidgetBlockCoubProcessingBinding {
  private WidgetBlockCoubProcessingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon) {
  }

  @NonNull
  public static WidgetBlockCoubProcessingBinding bind(@NonNull View rootView) {
    int id;
    // If the icon lookup returns null, control jumps past the return so that the resource name of
    // that id can be put into the thrown NullPointerException.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new WidgetBlockCoubProcessingBinding((LinearLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetBlockCoubProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_block_coub_processing,
        parent, false);
    // Adding the view only after a detached inflate means bind always gets the inflated root,
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
