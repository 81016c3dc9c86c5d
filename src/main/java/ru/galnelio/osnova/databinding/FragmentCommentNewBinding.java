/*
 * Holds typed references to the views of the new-comment screen under a ConstraintLayout root.
 * These include three attach buttons, the attachment and mention lists, the comment editor with
 * its reply bar and publish button, two progress indicators, a blocked-state text and a toolbar.
 * The inflate overloads inflate the layout and pass its root to bind. bind resolves all nineteen
 * children by id in a fixed order and builds the immutable holder only if every one is present;
 * otherwise it throws, naming the first missing id. The constructor is private, so inflate and
 * bind are the only ways to obtain an instance.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AttachButton;
import ru.galnelio.osnova.view.widget.LinearProgressBar;
import ru.galnelio.osnova.view.widget.MentionEditText;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentCommentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three AttachButton fields share one type and differ only by the id each is found under, so
   * swapping ids in the layout would silently swap the buttons.
   */
  @NonNull
  public final AttachButton addImageButton;

  @NonNull
  public final AttachButton addLinkButton;

  @NonNull
  public final AttachButton addVideoButton;

  /**
   * An OsnovaRecyclerView, whereas mentionsList below is a plain RecyclerView; code using each
   * must respect its declared type.
   */
  @NonNull
  public final OsnovaRecyclerView attachments;

  @NonNull
  public final ShapeableImageView avatarReply;

  @NonNull
  public final OsnovaTextView blockedText;

  /**
   * Looked up under R.id.bottom_bar. The underscore id differs from this camel-case field name, so
   * searching for the field name will not find the id.
   */
  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final MentionEditText commentEditText;

  /**
   * This field is filled from R.id.constraintLayout, not from an id named contentLayout. A rename
   * in the layout or here must keep that pairing, or bind throws for the missing id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearProgressBar linearProgressBar;

  @NonNull
  public final RecyclerView mentionsList;

  @NonNull
  public final MaterialTextView nameReply;

  /**
   * A platform ProgressBar, separate from the LinearProgressBar field above. Each has its own id
   * and can be shown independently.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView publishButton;

  @NonNull
  public final MaterialTextView publishButtonText;

  @NonNull
  public final ConstraintLayout replyBar;

  @NonNull
  public final LinearLayoutCompat spaceView;

  @NonNull
  public final MaterialTextView textReply;

  @NonNull
  public final OsnovaToolbar toolbar;

  /**
   * Receives every view already resolved and non-null. Only bind calls it, after all nineteen
   * lookups succeed.
   */
  private FragmentCommentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachButton addImageButton, @NonNull AttachButton addLinkButton,
      @NonNull AttachButton addVideoButton, @NonNull OsnovaRecyclerView attachments,
      @NonNull ShapeableImageView avatarReply, @NonNull OsnovaTextView blockedText,
      @NonNull ConstraintLayout bottomBar, @NonNull MentionEditText commentEditText,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearProgressBar linearProgressBar,
      @NonNull RecyclerView mentionsList, @NonNull MaterialTextView nameReply,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView publishButton,
      @NonNull MaterialTextView publishButtonText, @NonNull ConstraintLayout replyBar,
      @NonNull LinearLayoutCompat spaceView, @NonNull MaterialTextView textReply,
      @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.addLinkButton = addLinkButton;
    this.addVideoButton = addVideoButton;
    this.attachments = attachments;
    this.avatarReply = avatarReply;
    this.blockedText = blockedText;
    this.bottomBar = bottomBar;
    this.commentEditText = commentEditText;
    this.contentLayout = contentLayout;
    this.linearProgressBar = linearProgressBar;
    this.mentionsList = mentionsList;
    this.nameReply = nameReply;
    this.progressBar = progressBar;
    this.publishButton = publishButton;
    this.publishButtonText = publishButtonText;
    this.replyBar = replyBar;
    this.spaceView = spaceView;
    this.textReply = textReply;
    this.toolbar = toolbar;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument. This is a different view from
   * contentLayout, which is a child found by id.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutParams come from the parent while the
    // view stays detached. When attachToParent is true, parent must be non-null for the addView
    // that follows.
    View root = inflater.inflate(R.layout.fragment_comment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs nineteen lookups in declaration order; any null result breaks out with id still set
   * to the failing lookup. For example, if the first eighteen views are found but the toolbar is
   * not, id is R.id.toolbar when the block exits, and the exception names that resource. Order
   * matters only for which missing id gets reported when several are absent.
   */
  @NonNull
  public static FragmentCommentNewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.addImageButton;
      AttachButton addImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addImageButton == null) {
        break missingId;
      }

      id = R.id.addLinkButton;
      AttachButton addLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (addLinkButton == null) {
        break missingId;
      }

      id = R.id.addVideoButton;
      AttachButton addVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (addVideoButton == null) {
        break missingId;
      }

      id = R.id.attachments;
      OsnovaRecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.avatarReply;
      ShapeableImageView avatarReply = ViewBindings.findChildViewById(rootView, id);
      if (avatarReply == null) {
        break missingId;
      }

      id = R.id.blockedText;
      OsnovaTextView blockedText = ViewBindings.findChildViewById(rootView, id);
      if (blockedText == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      MentionEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearProgressBar linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.mentionsList;
      RecyclerView mentionsList = ViewBindings.findChildViewById(rootView, id);
      if (mentionsList == null) {
        break missingId;
      }

      id = R.id.nameReply;
      MaterialTextView nameReply = ViewBindings.findChildViewById(rootView, id);
      if (nameReply == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.publishButton;
      MaterialCardView publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.publishButtonText;
      MaterialTextView publishButtonText = ViewBindings.findChildViewById(rootView, id);
      if (publishButtonText == null) {
        break missingId;
      }

      id = R.id.replyBar;
      ConstraintLayout replyBar = ViewBindings.findChildViewById(rootView, id);
      if (replyBar == null) {
        break missingId;
      }

      id = R.id.spaceView;
      LinearLayoutCompat spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.textReply;
      MaterialTextView textReply = ViewBindings.findChildViewById(rootView, id);
      if (textReply == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // nineteen children were found.
      return new FragmentCommentNewBinding((ConstraintLayout) rootView, addImageButton,
          addLinkButton, addVideoButton, attachments, avatarReply, blockedText, bottomBar,
          commentEditText, contentLayout, linearProgressBar, mentionsList, nameReply, progressBar,
          publishButton, publishButtonText, replyBar, spaceView, textReply, toolbar);
    }
    // Reached only through a break, so id always holds the lookup that returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
