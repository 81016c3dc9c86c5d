/*
 * Inflates the fragment_entry_new layout and holds typed references to its root ConstraintLayout
 * and twenty-one child views, so callers reach them through fields instead of repeated
 * findViewById calls. Both inflate overloads funnel into bind, which looks up every child by id in
 * a fixed order and only then calls the private constructor, so an instance exists only when all
 * views were found. A missing view aborts binding with a NullPointerException naming that view's
 * resource id. The fields are final and set once, so the binding keeps pointing at the views of
 * the hierarchy it was bound to.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AttachButton;
import ru.galnelio.osnova.view.widget.LinearProgressBar;
import ru.galnelio.osnova.view.widget.OsnovaEditText;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.RemoveButton;
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentEntryNewBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, cast from the view given to bind; getRoot is its only reader
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor from a lookup in bind that
   * was checked to be non-null.
   */
  @NonNull
  public final AttachButton addImageButton;

  @NonNull
  public final AttachButton addLinkButton;

  @NonNull
  public final AttachButton addVideoButton;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout attachesContainer;

  @NonNull
  public final OsnovaRecyclerView attachments;

  @NonNull
  public final OsnovaTextView blockedText;

  @NonNull
  public final AppCompatImageView downIcon;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final LinkBlockView linkBlock;

  @NonNull
  public final ConstraintLayout linkLayout;

  @NonNull
  public final LinearProgressBar progress;

  @NonNull
  public final MaterialCardView publishButton;

  @NonNull
  public final MaterialTextView publishButtonText;

  @NonNull
  public final RemoveButton removeLinkButton;

  @NonNull
  public final LinearLayoutCompat spaceView;

  @NonNull
  public final AppCompatImageView subsiteAvatar;

  @NonNull
  public final MaterialTextView subsiteName;

  @NonNull
  public final MaterialCardView subsiteSelector;

  @NonNull
  public final OsnovaEditText text;

  @NonNull
  public final OsnovaToolbar toolbar;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed the null checks there; it stores references and does no work of its own.
   */
  private FragmentEntryNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachButton addImageButton, @NonNull AttachButton addLinkButton,
      @NonNull AttachButton addVideoButton, @NonNull AppBarLayout appbar,
      @NonNull ConstraintLayout attachesContainer, @NonNull OsnovaRecyclerView attachments,
      @NonNull OsnovaTextView blockedText, @NonNull AppCompatImageView downIcon,
      @NonNull RelativeLayout fragmentContainer, @NonNull LinkBlockView linkBlock,
      @NonNull ConstraintLayout linkLayout, @NonNull LinearProgressBar progress,
      @NonNull MaterialCardView publishButton, @NonNull MaterialTextView publishButtonText,
      @NonNull RemoveButton removeLinkButton, @NonNull LinearLayoutCompat spaceView,
      @NonNull AppCompatImageView subsiteAvatar, @NonNull MaterialTextView subsiteName,
      @NonNull MaterialCardView subsiteSelector, @NonNull OsnovaEditText text,
      @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.addLinkButton = addLinkButton;
    this.addVideoButton = addVideoButton;
    this.appbar = appbar;
    this.attachesContainer = attachesContainer;
    this.attachments = attachments;
    this.blockedText = blockedText;
    this.downIcon = downIcon;
    this.fragmentContainer = fragmentContainer;
    this.linkBlock = linkBlock;
    this.linkLayout = linkLayout;
    this.progress = progress;
    this.publishButton = publishButton;
    this.publishButtonText = publishButtonText;
    this.removeLinkButton = removeLinkButton;
    this.spaceView = spaceView;
    this.subsiteAvatar = subsiteAvatar;
    this.subsiteName = subsiteName;
    this.subsiteSelector = subsiteSelector;
    this.text = text;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, typed as ConstraintLayout, which satisfies the
    // ViewBinding contract.
    return rootView;
  }

  @NonNull
  public static FragmentEntryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; LayoutInflater then has no parent to build layout
    // params from, so the root's layout attributes from XML are not applied until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent, while passing parent still lets it create matching layout params. Attaching is
    // done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_entry_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the views are looked up in the inflated root either
    // way.
    return bind(root);
  }

  @NonNull
  public static FragmentEntryNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching; the first null result breaks out of this
    // labeled block, leaving id set to the missing view and skipping all later lookups.
    missingId: {
      id = R.id.addImageButton;
      // ViewBindings.findChildViewById searches the views beneath rootView, so rootView's own id
      // is not matched.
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

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.attachesContainer;
      ConstraintLayout attachesContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachesContainer == null) {
        break missingId;
      }

      id = R.id.attachments;
      OsnovaRecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.blockedText;
      OsnovaTextView blockedText = ViewBindings.findChildViewById(rootView, id);
      if (blockedText == null) {
        break missingId;
      }

      id = R.id.downIcon;
      AppCompatImageView downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      RelativeLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.linkBlock;
      LinkBlockView linkBlock = ViewBindings.findChildViewById(rootView, id);
      if (linkBlock == null) {
        break missingId;
      }

      id = R.id.linkLayout;
      ConstraintLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      id = R.id.removeLinkButton;
      RemoveButton removeLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (removeLinkButton == null) {
        break missingId;
      }

      id = R.id.spaceView;
      LinearLayoutCompat spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.subsiteAvatar;
      AppCompatImageView subsiteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (subsiteAvatar == null) {
        break missingId;
      }

      id = R.id.subsiteName;
      MaterialTextView subsiteName = ViewBindings.findChildViewById(rootView, id);
      if (subsiteName == null) {
        break missingId;
      }

      id = R.id.subsiteSelector;
      MaterialCardView subsiteSelector = ViewBindings.findChildViewById(rootView, id);
      if (subsiteSelector == null) {
        break missingId;
      }

      // This id is taken from the com.facebook.core R class, not the app's R class, so the edit
      // field is found only if the layout gives it an id equal to that constant.
      id = com.facebook.core.R.id.text;
      OsnovaEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the root view passed in is not a ConstraintLayout.
      return new FragmentEntryNewBinding((ConstraintLayout) rootView, addImageButton, addLinkButton,
          addVideoButton, appbar, attachesContainer, attachments, blockedText, downIcon,
          fragmentContainer, linkBlock, linkLayout, progress, publishButton, publishButtonText,
          removeLinkButton, spaceView, subsiteAvatar, subsiteName, subsiteSelector, text, toolbar);
    }
    // Only reached through a break, so id holds the first missing view; for example, with
    // addImageButton present and addLinkButton absent, the message names the addLinkButton
    // resource and nothing after it was searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
