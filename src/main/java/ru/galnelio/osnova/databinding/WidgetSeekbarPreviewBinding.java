/*
 * Wraps the widget_seekbar_preview layout: a FrameLayout root containing one TextView. Both
 * inflate overloads build the tree and then call bind. bind looks up the text child and either
 * returns an object holding it or throws an exception naming the missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.core.R;

public final class WidgetSeekbarPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private WidgetSeekbarPreviewBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSeekbarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSeekbarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters here. When attachToParent is true, the
    // root is added afterwards with addView, so parent must not be null.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_seekbar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSeekbarPreviewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break out of this block always reports the text id.
    missingId: {
      // The id is taken from a different R class than the layout. The lookup succeeds only if that
      // id matches the one the inflated layout assigns to the text view.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after the child was found, so a non-FrameLayout root throws
      // ClassCastException at this point.
      return new WidgetSeekbarPreviewBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
