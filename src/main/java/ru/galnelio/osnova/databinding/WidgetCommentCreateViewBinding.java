/*
 * Holds typed references to the views of the widget_comment_create_view layout. Its root is a
 * LinearLayoutCompat holding a CommentInputView, a CommentMentionsView and a CommentReplyView.
 * inflate builds the tree and bind resolves the three views by id, returning a binding only when
 * each one is found. The root is exposed both by getRoot and by the container field, which refer
 * to the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.comments.CommentInputView;
import ru.galnelio.osnova.view.widget.comments.CommentMentionsView;
import ru.galnelio.osnova.view.widget.comments.CommentReplyView;
import ru.elbevik.app.torravo.R;

public final class WidgetCommentCreateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Not looked up as a child: bind assigns the cast root here, so it is the same view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final CommentInputView commentInputView;

  @NonNull
  public final CommentMentionsView commentMentionsView;

  @NonNull
  public final CommentReplyView commentReplyView;

  /**
   * Private; bind calls it only after all three lookups are non-null.
   */
  private WidgetCommentCreateViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull CommentInputView commentInputView,
      @NonNull CommentMentionsView commentMentionsView,
      @NonNull CommentReplyView commentReplyView) {
    this.rootView = rootView;
    this.container = container;
    this.commentInputView = commentInputView;
    this.commentMentionsView = commentMentionsView;
    this.commentReplyView = commentReplyView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommentCreateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCommentCreateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root; a non-null parent still decides the type of its layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.widget_comment_create_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCommentCreateViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before the lookups means a root of another type fails with ClassCastException
      // before any missing-view check.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      // id is set before each lookup so that a break leaves it at the first missing view. For
      // example, if commentMentionsView is absent, the message names it and commentReplyView is
      // not checked.
      id = R.id.commentInputView;
      CommentInputView commentInputView = ViewBindings.findChildViewById(rootView, id);
      if (commentInputView == null) {
        break missingId;
      }

      id = R.id.commentMentionsView;
      CommentMentionsView commentMentionsView = ViewBindings.findChildViewById(rootView, id);
      if (commentMentionsView == null) {
        break missingId;
      }

      id = R.id.commentReplyView;
      CommentReplyView commentReplyView = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyView == null) {
        break missingId;
      }

      return new WidgetCommentCreateViewBinding((LinearLayoutCompat) rootView, container,
          commentInputView, commentMentionsView, commentReplyView);
    }
    // Turns the id into its package:id/entry resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
