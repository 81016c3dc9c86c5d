/*
 * Binds the attached-file list item, whose root is a FrameLayout. The root holds an attach image,
 * a bordered card, a caption, a duration text, an icon, a link block, a placeholder card, a
 * download progress view and a remove icon. inflate creates the tree, and bind looks up nine
 * children by ID, giving up with a NullPointerException at the first one missing. contentLayout is
 * not looked up: it is the root itself, so it and getRoot return the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.osnova.view.widget.blocks.LinkFileAttachBlockView;
import ru.galnelio.osnova.view.widget.fileitem.DownloadProgressView;
import ru.elbevik.app.torravo.R;

public final class ListitemAttachFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView attach;

  @NonNull
  public final MaterialCardView attachBorder;

  /**
   * Refers to the same FrameLayout as rootView, so anything done to it applies to the whole item.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView caption;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinkFileAttachBlockView linkBlock;

  @NonNull
  public final MaterialCardView placeholder;

  @NonNull
  public final DownloadProgressView progressView;

  @NonNull
  public final AppCompatImageView remove;

  private ListitemAttachFileBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView attach, @NonNull MaterialCardView attachBorder,
      @NonNull FrameLayout contentLayout, @NonNull TextView caption,
      @NonNull AppCompatTextView durationText, @NonNull AppCompatImageView icon,
      @NonNull LinkFileAttachBlockView linkBlock, @NonNull MaterialCardView placeholder,
      @NonNull DownloadProgressView progressView, @NonNull AppCompatImageView remove) {
    this.rootView = rootView;
    this.attach = attach;
    this.attachBorder = attachBorder;
    this.contentLayout = contentLayout;
    this.caption = caption;
    this.durationText = durationText;
    this.icon = icon;
    this.linkBlock = linkBlock;
    this.placeholder = placeholder;
    this.progressView = progressView;
    this.remove = remove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAttachFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAttachFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as true needs a non-null parent, since addView is called on it
    // directly after a detached inflate.
    View root = inflater.inflate(R.layout.listitem_attach_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAttachFileBinding bind(@NonNull View rootView) {
    // Records each ID before its lookup. After a break, that value tells the error path which view
    // was absent.
    int id;
    missingId: {
      id = R.id.attach;
      AppCompatImageView attach = ViewBindings.findChildViewById(rootView, id);
      if (attach == null) {
        break missingId;
      }

      id = R.id.attachBorder;
      MaterialCardView attachBorder = ViewBindings.findChildViewById(rootView, id);
      if (attachBorder == null) {
        break missingId;
      }

      // No lookup is done here, because findChildViewById searches only the root's descendants and
      // this view is the root itself. The cast requires a FrameLayout root.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.durationText;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The icon ID comes from a library R class rather than the app's R used for the other eight
      // lookups.
      id = com.facebook.core.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linkBlock;
      LinkFileAttachBlockView linkBlock = ViewBindings.findChildViewById(rootView, id);
      if (linkBlock == null) {
        break missingId;
      }

      id = R.id.placeholder;
      MaterialCardView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progressView;
      DownloadProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same instance, both cast to FrameLayout.
      return new ListitemAttachFileBinding((FrameLayout) rootView, attach, attachBorder,
          contentLayout, caption, durationText, icon, linkBlock, placeholder, progressView, remove);
    }
    // Turns the integer ID into its resource name so the message names a view, such as remove when
    // only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
