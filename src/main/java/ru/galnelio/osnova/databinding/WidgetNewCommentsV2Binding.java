/*
 * Binds a layout that is inflated straight into a caller-supplied parent instead of into a new
 * root. The close FrameLayout, a MaterialCardView container, a TextSwitcher and a guideline become
 * children of that parent. The binding's root is therefore the parent itself, typed only as View.
 * For the same reason there is no parent-less inflate overload.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class WidgetNewCommentsV2Binding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, not a root created by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout close;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final TextSwitcher text;

  @NonNull
  public final Guideline textCenterGuideline;

  private WidgetNewCommentsV2Binding(@NonNull View rootView, @NonNull FrameLayout close,
      @NonNull MaterialCardView container, @NonNull TextSwitcher text,
      @NonNull Guideline textCenterGuideline) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.text = text;
    this.textCenterGuideline = textCenterGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNewCommentsV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument inflate attaches the inflated views to parent.
    // Its return value is ignored, and the children are then searched from parent.
    inflater.inflate(R.layout.widget_new_comments_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetNewCommentsV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.close;
      FrameLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // text is resolved through com.facebook.core.R, unlike the other three IDs here.
      id = com.facebook.core.R.id.text;
      TextSwitcher text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textCenterGuideline;
      Guideline textCenterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (textCenterGuideline == null) {
        break missingId;
      }

      // rootView is passed on uncast, so any View works as root as long as all four children are
      // found beneath it.
      return new WidgetNewCommentsV2Binding(rootView, close, container, text, textCenterGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
