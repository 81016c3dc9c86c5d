/*
 * Binds the widget_block_link layout, a MaterialCardView root holding a cover card and image,
 * domain, subtitle and title texts, and a progress bar. inflate builds the tree and passes the
 * root to bind. bind casts the root first, then resolves six child ids in order and throws on the
 * first missing one. The root card is reachable both through getRoot and through the public
 * rootView field, which hold the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockLinkBinding implements ViewBinding {
  /**
   * Backing field for getRoot; holds the same card as rootView.
   */
  @NonNull
  private final MaterialCardView root;

  /**
   * Set from the cast root in bind rather than from an id lookup.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView linkCoverContainer;

  @NonNull
  public final AppCompatImageView linkCoverImage;

  @NonNull
  public final MaterialTextView linkDomain;

  @NonNull
  public final MaterialTextView linkSubtitle;

  @NonNull
  public final MaterialTextView linkTitle;

  @NonNull
  public final ProgressBar progressBar;

  private WidgetBlockLinkBinding(@NonNull MaterialCardView root, @NonNull MaterialCardView rootView,
      @NonNull MaterialCardView linkCoverContainer, @NonNull AppCompatImageView linkCoverImage,
      @NonNull MaterialTextView linkDomain, @NonNull MaterialTextView linkSubtitle,
      @NonNull MaterialTextView linkTitle, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.rootView = rootView;
    this.linkCoverContainer = linkCoverContainer;
    this.linkCoverImage = linkCoverImage;
    this.linkDomain = linkDomain;
    this.linkSubtitle = linkSubtitle;
    this.linkTitle = linkTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root without attaching it; addView below runs only
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_block_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException before any missing-id check.
      MaterialCardView rootView_ = (MaterialCardView) rootView;

      // id is set ahead of each lookup, so a break leaves it on the missing view; e.g. if
      // linkSubtitle is absent, three lookups pass and the error names linkSubtitle.
      id = R.id.linkCoverContainer;
      MaterialCardView linkCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkCoverContainer == null) {
        break missingId;
      }

      id = R.id.linkCoverImage;
      AppCompatImageView linkCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (linkCoverImage == null) {
        break missingId;
      }

      id = R.id.linkDomain;
      MaterialTextView linkDomain = ViewBindings.findChildViewById(rootView, id);
      if (linkDomain == null) {
        break missingId;
      }

      id = R.id.linkSubtitle;
      MaterialTextView linkSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (linkSubtitle == null) {
        break missingId;
      }

      id = R.id.linkTitle;
      MaterialTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast again for the private root field, so both constructor arguments are the
      // same object.
      return new WidgetBlockLinkBinding((MaterialCardView) rootView, rootView_, linkCoverContainer,
          linkCoverImage, linkDomain, linkSubtitle, linkTitle, progressBar);
    }
    // Turns the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
