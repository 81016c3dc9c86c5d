/*
 * Binds the widget_block_link_file_attach layout, a MaterialCardView root with a cover card and
 * image, domain and title texts, and a progress bar, but no subtitle view. bind casts the root
 * first, then resolves five child ids in order and throws on the first missing one, so a returned
 * binding has every field set. The root card is exposed through both getRoot and the public
 * rootView field.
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

public final class WidgetBlockLinkFileAttachBinding implements ViewBinding {
  /**
   * Backing field for getRoot; holds the same object as rootView.
   */
  @NonNull
  private final MaterialCardView root;

  /**
   * Set from the cast root rather than from an id lookup.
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
  public final MaterialTextView linkTitle;

  @NonNull
  public final ProgressBar progressBar;

  private WidgetBlockLinkFileAttachBinding(@NonNull MaterialCardView root,
      @NonNull MaterialCardView rootView, @NonNull MaterialCardView linkCoverContainer,
      @NonNull AppCompatImageView linkCoverImage, @NonNull MaterialTextView linkDomain,
      @NonNull MaterialTextView linkTitle, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.rootView = rootView;
    this.linkCoverContainer = linkCoverContainer;
    this.linkCoverImage = linkCoverImage;
    this.linkDomain = linkDomain;
    this.linkTitle = linkTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockLinkFileAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockLinkFileAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params without attaching it; attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.widget_block_link_file_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockLinkFileAttachBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The early cast means a root of the wrong class fails with ClassCastException before any
      // child is looked up.
      MaterialCardView rootView_ = (MaterialCardView) rootView;

      // Each id is stored before its lookup, so a break leaves it naming the missing view; e.g. a
      // layout without progressBar passes four lookups and the error names progressBar.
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

      return new WidgetBlockLinkFileAttachBinding((MaterialCardView) rootView, rootView_,
          linkCoverContainer, linkCoverImage, linkDomain, linkTitle, progressBar);
    }
    // Resolves the id to its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
