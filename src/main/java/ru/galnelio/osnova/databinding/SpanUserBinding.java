/*
 * Inflates span_user and binds its FrameLayout root and one required MaterialTextView, name, with
 * container being the root itself. bind looks up name among the root's children, then casts the
 * root, and throws an exception naming the id when name is absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class SpanUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialTextView name;

  /**
   * Parameter order is name then container, unlike the field order, and bind passes them in this
   * order.
   */
  private SpanUserBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView name,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.name = name;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpanUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpanUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.span_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpanUserBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      MaterialTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      // container and getRoot() return the same FrameLayout. The cast runs only after name has
      // been found, so a wrong root type raises ClassCastException only when the child exists.
      FrameLayout container = (FrameLayout) rootView;

      return new SpanUserBinding((FrameLayout) rootView, name, container);
    }
    // Reached only when name is missing; the message ends with the id's full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
