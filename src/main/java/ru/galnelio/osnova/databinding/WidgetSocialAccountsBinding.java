/*
 * Holds typed references to the ten views of the widget_social_accounts layout: a card container
 * and a title text view for each of five account kinds. inflate builds the layout's view tree and
 * hands its root to bind. bind looks each child up by id in a fixed order and builds an instance
 * only when every lookup succeeds. The first id that is not found ends the search and is reported
 * by resource name in a NullPointerException.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetSocialAccountsBinding {
  @NonNull
  public final MaterialCardView appleContainer;

  @NonNull
  public final MaterialTextView appleTitle;

  @NonNull
  public final MaterialCardView fbContainer;

  @NonNull
  public final MaterialTextView fbTitle;

  @NonNull
  public final MaterialCardView googleContainer;

  @NonNull
  public final MaterialTextView googleTitle;

  @NonNull
  public final MaterialCardView twContainer;

  @NonNull
  public final MaterialTextView twTitle;

  @NonNull
  public final MaterialCardView vkContainer;

  @NonNull
  public final MaterialTextView vkTitle;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view;
   * that is what lets each field be marked non-null.
   */
  private WidgetSocialAccountsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView appleContainer, @NonNull MaterialTextView appleTitle,
      @NonNull MaterialCardView fbContainer, @NonNull MaterialTextView fbTitle,
      @NonNull MaterialCardView googleContainer, @NonNull MaterialTextView googleTitle,
      @NonNull MaterialCardView twContainer, @NonNull MaterialTextView twTitle,
      @NonNull MaterialCardView vkContainer, @NonNull MaterialTextView vkTitle) {
    this.appleContainer = appleContainer;
    this.appleTitle = appleTitle;
    this.fbContainer = fbContainer;
    this.fbTitle = fbTitle;
    this.googleContainer = googleContainer;
    this.googleTitle = googleTitle;
    this.twContainer = twContainer;
    this.twTitle = twTitle;
    this.vkContainer = vkContainer;
    this.vkTitle = vkTitle;
  }

  @NonNull
  public static WidgetSocialAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than the parent, and bind needs that root; parent still supplies the layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.widget_social_accounts, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSocialAccountsBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Any break leaves this labeled block, skipping the return and falling through to the error
    // path.
    missingId: {
      id = R.id.appleContainer;
      MaterialCardView appleContainer = ViewBindings.findChildViewById(rootView, id);
      if (appleContainer == null) {
        break missingId;
      }

      id = R.id.appleTitle;
      MaterialTextView appleTitle = ViewBindings.findChildViewById(rootView, id);
      if (appleTitle == null) {
        break missingId;
      }

      id = R.id.fbContainer;
      MaterialCardView fbContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbContainer == null) {
        break missingId;
      }

      id = R.id.fbTitle;
      MaterialTextView fbTitle = ViewBindings.findChildViewById(rootView, id);
      if (fbTitle == null) {
        break missingId;
      }

      id = R.id.googleContainer;
      MaterialCardView googleContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleContainer == null) {
        break missingId;
      }

      id = R.id.googleTitle;
      MaterialTextView googleTitle = ViewBindings.findChildViewById(rootView, id);
      if (googleTitle == null) {
        break missingId;
      }

      id = R.id.twContainer;
      MaterialCardView twContainer = ViewBindings.findChildViewById(rootView, id);
      if (twContainer == null) {
        break missingId;
      }

      id = R.id.twTitle;
      MaterialTextView twTitle = ViewBindings.findChildViewById(rootView, id);
      if (twTitle == null) {
        break missingId;
      }

      id = R.id.vkContainer;
      MaterialCardView vkContainer = ViewBindings.findChildViewById(rootView, id);
      if (vkContainer == null) {
        break missingId;
      }

      id = R.id.vkTitle;
      MaterialTextView vkTitle = ViewBindings.findChildViewById(rootView, id);
      if (vkTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so binding a root of another type throws
      // ClassCastException.
      return new WidgetSocialAccountsBinding((LinearLayoutCompat) rootView, appleContainer,
          appleTitle, fbContainer, fbTitle, googleContainer, googleTitle, twContainer, twTitle,
          vkContainer, vkTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing fbTitle is
    // reported with its id/fbTitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
