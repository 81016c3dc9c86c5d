/*
 * Binds the reply bar views that the reply layout places directly inside a caller's container.
 * Unlike the other bindings here, inflate adds the inflated views into the given parent and then
 * binds the parent itself, so that container becomes the root and getRoot returns it. bind looks
 * up the cancel button, the name text and the image by id, in that order, and throws a
 * NullPointerException naming the first one missing.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class WidgetCommentReplyViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView replyCancelButton;

  @NonNull
  public final AppCompatTextView replyCommentName;

  @NonNull
  public final AppCompatImageView replyImageView;

  private WidgetCommentReplyViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView replyCancelButton, @NonNull AppCompatTextView replyCommentName,
      @NonNull AppCompatImageView replyImageView) {
    this.rootView = rootView;
    this.replyCancelButton = replyCancelButton;
    this.replyCommentName = replyCommentName;
    this.replyImageView = replyImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommentReplyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because it both receives the inflated views and serves as the
    // root; a null fails at once with a NullPointerException whose message is parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches the views to parent and returns parent,
    // so its result is not kept and parent is bound instead.
    inflater.inflate(R.layout.widget_comment_reply_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetCommentReplyViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.replyCancelButton;
      AppCompatTextView replyCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (replyCancelButton == null) {
        break missingId;
      }

      id = R.id.replyCommentName;
      AppCompatTextView replyCommentName = ViewBindings.findChildViewById(rootView, id);
      if (replyCommentName == null) {
        break missingId;
      }

      id = R.id.replyImageView;
      AppCompatImageView replyImageView = ViewBindings.findChildViewById(rootView, id);
      if (replyImageView == null) {
        break missingId;
      }

      // rootView is stored as a plain View without a cast, because the root is whatever container
      // the caller supplied.
      return new WidgetCommentReplyViewBinding(rootView, replyCancelButton, replyCommentName,
          replyImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
