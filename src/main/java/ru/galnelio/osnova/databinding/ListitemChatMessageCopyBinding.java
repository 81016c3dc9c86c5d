/*
 * Binds the views of the listitem_chat_message_copy layout to typed fields, using the same
 * inflate-then-bind flow as the chat message binding. Either inflate overload builds the view
 * tree, and bind resolves each of the nineteen required children by id in a fixed order. The first
 * lookup that comes back empty ends the search with a NullPointerException naming that id.
 * Compared with the chat message binding, this layout adds an attachments LinearLayout and types
 * avatar as a plain AppCompatImageView. It has no container, contentContainer or
 * replyMessageAttachIcon.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemChatMessageCopyBinding implements ViewBinding {
  /**
   * The top-level FrameLayout, returned by getRoot. bind casts its argument to this type, so the
   * layout must start with a FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Typed as a plain LinearLayout, unlike mediaLayout and retryButton, which use
   * LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayout attachments;

  /**
   * Unlike the chat message binding's avatar, this is not a ShapeableImageView, so code that
   * expects shape styling on it will not compile against this field.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView iconCheck;

  @NonNull
  public final AppCompatImageView iconLoading;

  @NonNull
  public final AppCompatImageView iconVerified;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final OsnovaTextView messageText;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final MaterialTextView replyMessageText;

  @NonNull
  public final MaterialTextView replyName;

  @NonNull
  public final View replyWall;

  @NonNull
  public final LinearLayoutCompat retryButton;

  @NonNull
  public final View selectBox;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final AppCompatImageView warningIcon;

  /**
   * Private, so only bind creates instances, and only after confirming that every view exists. It
   * performs no checks of its own.
   */
  private ListitemChatMessageCopyBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout attachments, @NonNull AppCompatImageView avatar,
      @NonNull Guideline guideline, @NonNull AppCompatImageView iconCheck,
      @NonNull AppCompatImageView iconLoading, @NonNull AppCompatImageView iconVerified,
      @NonNull LinearLayoutCompat mediaLayout, @NonNull OsnovaTextView messageText,
      @NonNull MaterialTextView name, @NonNull ConstraintLayout nameLayout,
      @NonNull ConstraintLayout replyLayout, @NonNull MaterialTextView replyMessageText,
      @NonNull MaterialTextView replyName, @NonNull View replyWall,
      @NonNull LinearLayoutCompat retryButton, @NonNull View selectBox,
      @NonNull MaterialTextView time, @NonNull ConstraintLayout timeLayout,
      @NonNull AppCompatImageView warningIcon) {
    this.root = root;
    this.attachments = attachments;
    this.avatar = avatar;
    this.guideline = guideline;
    this.iconCheck = iconCheck;
    this.iconLoading = iconLoading;
    this.iconVerified = iconVerified;
    this.mediaLayout = mediaLayout;
    this.messageText = messageText;
    this.name = name;
    this.nameLayout = nameLayout;
    this.replyLayout = replyLayout;
    this.replyMessageText = replyMessageText;
    this.replyName = replyName;
    this.replyWall = replyWall;
    this.retryButton = retryButton;
    this.selectBox = selectBox;
    this.time = time;
    this.timeLayout = timeLayout;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Always the FrameLayout handed to bind, the same object on each call.
    return root;
  }

  @NonNull
  public static ListitemChatMessageCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are left unset until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatMessageCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned. Passing the parent
    // still lets the inflater size the root from its XML layout attributes.
    View root = inflater.inflate(R.layout.listitem_chat_message_copy, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must already contain this layout's views, for example an item view being rebound. A
   * top view that is not a FrameLayout fails at the final cast, after all lookups have passed.
   */
  @NonNull
  public static ListitemChatMessageCopyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break from any step skips the constructor and falls through to the throw, with id left at
    // the failing lookup. For example, if mediaLayout is absent, attachments through iconVerified
    // are found, id is set to R.id.mediaLayout, and that id is reported.
    missingId: {
      id = R.id.attachments;
      // The lookup walks rootView's descendants and returns null if rootView has no children to
      // search. A match of the wrong class throws ClassCastException at this assignment.
      LinearLayout attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconCheck;
      AppCompatImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.iconLoading;
      AppCompatImageView iconLoading = ViewBindings.findChildViewById(rootView, id);
      if (iconLoading == null) {
        break missingId;
      }

      id = R.id.iconVerified;
      AppCompatImageView iconVerified = ViewBindings.findChildViewById(rootView, id);
      if (iconVerified == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.messageText;
      OsnovaTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.replyMessageText;
      MaterialTextView replyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageText == null) {
        break missingId;
      }

      id = R.id.replyName;
      MaterialTextView replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      id = R.id.replyWall;
      View replyWall = ViewBindings.findChildViewById(rootView, id);
      if (replyWall == null) {
        break missingId;
      }

      id = R.id.retryButton;
      LinearLayoutCompat retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.selectBox;
      View selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. Arguments are positional, and many share
      // a type, so their order must track the constructor's parameters exactly.
      return new ListitemChatMessageCopyBinding((FrameLayout) rootView, attachments, avatar,
          guideline, iconCheck, iconLoading, iconVerified, mediaLayout, messageText, name,
          nameLayout, replyLayout, replyMessageText, replyName, replyWall, retryButton, selectBox,
          time, timeLayout, warningIcon);
    }
    // Converts the failing numeric id into its resource name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
