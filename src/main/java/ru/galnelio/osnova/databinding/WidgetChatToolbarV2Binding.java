/*
 * Holds typed references to the views of the widget_chat_toolbar_v2 layout. Its ConstraintLayout
 * root has seventeen named descendants: two ConstraintLayouts (actionsView, chatView), a
 * LinearLayoutCompat userView, an avatar, three MaterialTextViews, two Guidelines and eight
 * AppCompatImageView icons. inflate builds the tree and passes its root to bind. bind looks up
 * every descendant by id, in alphabetical order of field name. It either returns a binding with
 * all seventeen fields set or throws for the first id it cannot find. Nothing here sets text,
 * visibility or listeners; callers do that through the fields.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetChatToolbarV2Binding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ConstraintLayout; actionsView and chatView share that
   * type but are found by id below the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionsView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout chatView;

  @NonNull
  public final AppCompatImageView copyIcon;

  @NonNull
  public final Guideline endGuideLine;

  @NonNull
  public final AppCompatImageView forwardIcon;

  @NonNull
  public final AppCompatImageView iconArrow;

  @NonNull
  public final AppCompatImageView iconMute;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final AppCompatImageView pinIcon;

  @NonNull
  public final AppCompatImageView removeIcon;

  @NonNull
  public final AppCompatImageView replyIcon;

  @NonNull
  public final Guideline startGuideLine;

  @NonNull
  public final MaterialTextView toolbarName;

  @NonNull
  public final MaterialTextView toolbarSubtitle;

  @NonNull
  public final MaterialTextView toolbarTypingText;

  @NonNull
  public final LinearLayoutCompat userView;

  /**
   * Private and called only from bind after all seventeen lookups succeed. Many parameters share a
   * type, such as the eight icons or the two Guidelines. Swapping two of them still compiles but
   * binds the wrong views, so the argument order in bind must match this list.
   */
  private WidgetChatToolbarV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionsView, @NonNull ShapeableImageView avatar,
      @NonNull ConstraintLayout chatView, @NonNull AppCompatImageView copyIcon,
      @NonNull Guideline endGuideLine, @NonNull AppCompatImageView forwardIcon,
      @NonNull AppCompatImageView iconArrow, @NonNull AppCompatImageView iconMute,
      @NonNull AppCompatImageView navigationIcon, @NonNull AppCompatImageView pinIcon,
      @NonNull AppCompatImageView removeIcon, @NonNull AppCompatImageView replyIcon,
      @NonNull Guideline startGuideLine, @NonNull MaterialTextView toolbarName,
      @NonNull MaterialTextView toolbarSubtitle, @NonNull MaterialTextView toolbarTypingText,
      @NonNull LinearLayoutCompat userView) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.avatar = avatar;
    this.chatView = chatView;
    this.copyIcon = copyIcon;
    this.endGuideLine = endGuideLine;
    this.forwardIcon = forwardIcon;
    this.iconArrow = iconArrow;
    this.iconMute = iconMute;
    this.navigationIcon = navigationIcon;
    this.pinIcon = pinIcon;
    this.removeIcon = removeIcon;
    this.replyIcon = replyIcon;
    this.startGuideLine = startGuideLine;
    this.toolbarName = toolbarName;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTypingText = toolbarTypingText;
    this.userView = userView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChatToolbarV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChatToolbarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root; a non-null parent still sets the
    // layout params type, and attaching is done below.
    View root = inflater.inflate(R.layout.widget_chat_toolbar_v2, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChatToolbarV2Binding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it identifies the first missing view.
    // For example, if pinIcon is absent, id is R.id.pinIcon. removeIcon and the later views are
    // not searched, so a single message reports only one missing view even when several are
    // absent.
    int id;
    missingId: {
      id = R.id.actionsView;
      // findChildViewById returns null rather than throwing when no descendant has the id. That
      // null is what leads to the break.
      ConstraintLayout actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chatView;
      ConstraintLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.copyIcon;
      AppCompatImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      // Guidelines are required like any other view; a tree without endGuideLine or startGuideLine
      // makes bind throw just as a missing icon would.
      id = R.id.endGuideLine;
      Guideline endGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (endGuideLine == null) {
        break missingId;
      }

      id = R.id.forwardIcon;
      AppCompatImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      id = R.id.iconArrow;
      AppCompatImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.iconMute;
      AppCompatImageView iconMute = ViewBindings.findChildViewById(rootView, id);
      if (iconMute == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.pinIcon;
      AppCompatImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      AppCompatImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.replyIcon;
      AppCompatImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.startGuideLine;
      Guideline startGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (startGuideLine == null) {
        break missingId;
      }

      id = R.id.toolbarName;
      MaterialTextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      MaterialTextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbarTypingText;
      MaterialTextView toolbarTypingText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTypingText == null) {
        break missingId;
      }

      id = R.id.userView;
      LinearLayoutCompat userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // The root cast is reached only after every lookup succeeds. A root that is not a
      // ConstraintLayout is therefore reported as ClassCastException only when all seventeen
      // children are present.
      return new WidgetChatToolbarV2Binding((ConstraintLayout) rootView, actionsView, avatar,
          chatView, copyIcon, endGuideLine, forwardIcon, iconArrow, iconMute, navigationIcon,
          pinIcon, removeIcon, replyIcon, startGuideLine, toolbarName, toolbarSubtitle,
          toolbarTypingText, userView);
    }
    // Converts the failed id into its package:id/entry resource name so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
