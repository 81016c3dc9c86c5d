/*
 * Wraps the widget_block_quote layout, a ConstraintLayout root with six required children: a
 * LinearLayoutCompat, a ShapeableImageView, three OsnovaTextViews and an AppCompatImageView.
 * inflate always returns the root, attaching it to parent only when asked, and bind fills the
 * fields. bind looks up authorLayout, avatar, descriptionText, nameText, quoteIcon and textView in
 * that order and throws a NullPointerException naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockQuoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat authorLayout;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final OsnovaTextView descriptionText;

  @NonNull
  public final OsnovaTextView nameText;

  @NonNull
  public final AppCompatImageView quoteIcon;

  @NonNull
  public final OsnovaTextView textView;

  private WidgetBlockQuoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat authorLayout, @NonNull ShapeableImageView avatar,
      @NonNull OsnovaTextView descriptionText, @NonNull OsnovaTextView nameText,
      @NonNull AppCompatImageView quoteIcon, @NonNull OsnovaTextView textView) {
    this.rootView = rootView;
    this.authorLayout = authorLayout;
    this.avatar = avatar;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.quoteIcon = quoteIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added to it below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_block_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockQuoteBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // For example, if avatar is missing, id is R.id.avatar at the break and the remaining four
    // lookups are skipped.
    missingId: {
      id = R.id.authorLayout;
      LinearLayoutCompat authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      OsnovaTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.nameText;
      // descriptionText, nameText and textView share a type, so only these ids, not the types,
      // keep the three fields apart.
      OsnovaTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.quoteIcon;
      AppCompatImageView quoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (quoteIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      OsnovaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new WidgetBlockQuoteBinding((ConstraintLayout) rootView, authorLayout, avatar,
          descriptionText, nameText, quoteIcon, textView);
    }
    // Builds the exception message from the resource name of the id left by the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
