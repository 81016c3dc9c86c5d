/*
 * Wraps the listitem_entry_thanks layout, a MaterialCardView root holding six required children:
 * an author card, an avatar, a container, name and title texts, and a verified icon. The inflate
 * overloads load the layout and pass the root to bind. bind looks the children up one by one and
 * throws, naming the first one not found, so a returned binding always has every field set.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemEntryThanksBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  /**
   * A second MaterialCardView found under the root by R.id.authorView; it is distinct from root
   * even though both have the same type.
   */
  @NonNull
  public final MaterialCardView authorView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final AppCompatImageView verifiedIcon;

  private ListitemEntryThanksBinding(@NonNull MaterialCardView root,
      @NonNull MaterialCardView authorView, @NonNull ShapeableImageView avatar,
      @NonNull LinearLayoutCompat container, @NonNull MaterialTextView name,
      @NonNull MaterialTextView title, @NonNull AppCompatImageView verifiedIcon) {
    this.root = root;
    this.authorView = authorView;
    this.avatar = avatar;
    this.container = container;
    this.name = name;
    this.title = title;
    this.verifiedIcon = verifiedIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryThanksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the card itself; addView attaches it when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_entry_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryThanksBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // Lookups run authorView, avatar, container, name, title, verifiedIcon. id is reassigned
    // before each one, so after a break it holds the first missing ID and later children are not
    // checked; for example, with avatar and title both missing the message names only avatar.
    missingId: {
      id = R.id.authorView;
      MaterialCardView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verifiedIcon;
      AppCompatImageView verifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type fails here with
      // ClassCastException after all six children were found.
      return new ListitemEntryThanksBinding((MaterialCardView) rootView, authorView, avatar,
          container, name, title, verifiedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
