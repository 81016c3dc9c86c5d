/*
 * Binds the message entry widget: a ConstraintLayout holding a text field, an attachments list, a
 * reply preview and several action buttons. The inflate overloads build the layout and give its
 * root to bind. bind looks up all seventeen child views by id in a fixed order and builds the
 * binding only when every one is found. The first missing view ends the search and raises a
 * NullPointerException naming its resource id. Each lookup searches every descendant of the root,
 * so how deeply a view is nested does not change the result.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.elbevik.app.torravo.R;

/**
 * All seventeen public fields are non-null, because the private constructor is reached only from
 * bind after every lookup succeeds.
 */
public final class WidgetEnterMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final AppCompatImageView attachIcon;

  @NonNull
  public final OsnovaRecyclerView attachments;

  @NonNull
  public final MaterialTextView blockText;

  @NonNull
  public final MaterialCardView editContentContainer;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatImageView enterIcon;

  @NonNull
  public final ConstraintLayout enterLayout;

  @NonNull
  public final MaterialCardView forwardButton;

  /**
   * The Guideline is required like any other view, so a layout without it fails bind just as a
   * missing button would.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialCardView replyButton;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final AppCompatImageView replyMessageAttachIcon;

  @NonNull
  public final AppCompatImageView replyMessageCancelIcon;

  @NonNull
  public final MaterialTextView replyMessageName;

  @NonNull
  public final MaterialTextView replyMessageText;

  @NonNull
  public final MaterialCardView spamButton;

  private WidgetEnterMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionsLayout, @NonNull AppCompatImageView attachIcon,
      @NonNull OsnovaRecyclerView attachments, @NonNull MaterialTextView blockText,
      @NonNull MaterialCardView editContentContainer, @NonNull AppCompatEditText editText,
      @NonNull AppCompatImageView enterIcon, @NonNull ConstraintLayout enterLayout,
      @NonNull MaterialCardView forwardButton, @NonNull Guideline guideline,
      @NonNull MaterialCardView replyButton, @NonNull ConstraintLayout replyLayout,
      @NonNull AppCompatImageView replyMessageAttachIcon,
      @NonNull AppCompatImageView replyMessageCancelIcon, @NonNull MaterialTextView replyMessageName,
      @NonNull MaterialTextView replyMessageText, @NonNull MaterialCardView spamButton) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.attachIcon = attachIcon;
    this.attachments = attachments;
    this.blockText = blockText;
    this.editContentContainer = editContentContainer;
    this.editText = editText;
    this.enterIcon = enterIcon;
    this.enterLayout = enterLayout;
    this.forwardButton = forwardButton;
    this.guideline = guideline;
    this.replyButton = replyButton;
    this.replyLayout = replyLayout;
    this.replyMessageAttachIcon = replyMessageAttachIcon;
    this.replyMessageCancelIcon = replyMessageCancelIcon;
    this.replyMessageName = replyMessageName;
    this.replyMessageText = replyMessageText;
    this.spamButton = spamButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEnterMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEnterMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent, so attaching is done by hand
    // and bind still receives the widget's own root.
    View root = inflater.inflate(R.layout.widget_enter_message, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEnterMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id always names the view being sought, so a break reports the right one. For example, with
    // guideline absent, the first nine lookups pass, id becomes R.id.guideline, and that lookup
    // returns null. The throw below then names the guideline resource, and the seven views after
    // it, through spamButton, are never searched.
    missingId: {
      id = R.id.actionsLayout;
      ConstraintLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.attachIcon;
      AppCompatImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      // attachments uses the same R.id constant as the view of that name in the comment input
      // binding. The two never clash, because each lookup is scoped only to the root it searches.
      id = R.id.attachments;
      OsnovaRecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.blockText;
      MaterialTextView blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.editContentContainer;
      MaterialCardView editContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContentContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.enterIcon;
      AppCompatImageView enterIcon = ViewBindings.findChildViewById(rootView, id);
      if (enterIcon == null) {
        break missingId;
      }

      id = R.id.enterLayout;
      ConstraintLayout enterLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterLayout == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      MaterialCardView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.replyButton;
      MaterialCardView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      // The reply preview views are looked up straight from the root, like all others, rather than
      // from replyLayout, so moving them within the layout does not affect binding.
      id = R.id.replyMessageAttachIcon;
      AppCompatImageView replyMessageAttachIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageAttachIcon == null) {
        break missingId;
      }

      id = R.id.replyMessageCancelIcon;
      AppCompatImageView replyMessageCancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageCancelIcon == null) {
        break missingId;
      }

      id = R.id.replyMessageName;
      MaterialTextView replyMessageName = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageName == null) {
        break missingId;
      }

      id = R.id.replyMessageText;
      MaterialTextView replyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageText == null) {
        break missingId;
      }

      id = R.id.spamButton;
      MaterialCardView spamButton = ViewBindings.findChildViewById(rootView, id);
      if (spamButton == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new WidgetEnterMessageBinding((ConstraintLayout) rootView, actionsLayout, attachIcon,
          attachments, blockText, editContentContainer, editText, enterIcon, enterLayout,
          forwardButton, guideline, replyButton, replyLayout, replyMessageAttachIcon,
          replyMessageCancelIcon, replyMessageName, replyMessageText, spamButton);
    }
    // getResourceName converts the id left by the failed lookup into its resource name, making the
    // message point at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
