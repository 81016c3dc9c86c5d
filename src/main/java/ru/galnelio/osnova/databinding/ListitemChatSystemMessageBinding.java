/*
 * Binds the three views of the chat system message list item (avatar, container and text) under a
 * FrameLayout root. Inflating the layout or passing an existing view to bind resolves each view by
 * id. The first missing one raises a NullPointerException with its resource name, and a binding is
 * built only when all three are present.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemChatSystemMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final OsnovaTextView text;

  /**
   * Private, so bind is the only route to an instance, and it supplies only non-null views.
   */
  private ListitemChatSystemMessageBinding(@NonNull FrameLayout root,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout container,
      @NonNull OsnovaTextView text) {
    this.root = root;
    this.avatar = avatar;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_chat_system_message, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a FrameLayout, or the cast after the three lookups throws
   * ClassCastException.
   */
  @NonNull
  public static ListitemChatSystemMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Any break jumps past the constructor to the throw, with id naming the view that was not
    // found. If only text is missing, avatar and container are found, id ends as R.id.text, and
    // that name is reported.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text;
      OsnovaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListitemChatSystemMessageBinding((FrameLayout) rootView, avatar, container, text);
    }
    // The resource name makes the failure message readable instead of showing the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
