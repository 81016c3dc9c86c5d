/*
 * Gives typed access to the nine named children of the listitem_subscribe layout, whose root is a
 * FrameLayout. Both inflate overloads inflate the layout and delegate to bind. bind finds every
 * child by id in a fixed order and passes them to the private constructor; no view is optional.
 * The two ConstraintLayout containers, normalLayer and successLayer, are separate fields, and the
 * root is reachable only through getRoot.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemSubscribeBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView email;

  @NonNull
  public final MaterialCardView emailContainer;

  @NonNull
  public final AppCompatEditText emailEditText;

  /**
   * Found by id among the root's children, so it is a distinct view from getRoot().
   */
  @NonNull
  public final ConstraintLayout normalLayer;

  @NonNull
  public final AppCompatImageView ok;

  @NonNull
  public final AppCompatImageView successIcon;

  @NonNull
  public final ConstraintLayout successLayer;

  @NonNull
  public final MaterialTextView text;

  @NonNull
  public final MaterialTextView title;

  /**
   * Private, so a holder exists only after bind has found every view. All fields are final and
   * never reassigned.
   */
  private ListitemSubscribeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView email,
      @NonNull MaterialCardView emailContainer, @NonNull AppCompatEditText emailEditText,
      @NonNull ConstraintLayout normalLayer, @NonNull AppCompatImageView ok,
      @NonNull AppCompatImageView successIcon, @NonNull ConstraintLayout successLayer,
      @NonNull MaterialTextView text, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.email = email;
    this.emailContainer = emailContainer;
    this.emailEditText = emailEditText;
    this.normalLayer = normalLayer;
    this.ok = ok;
    this.successIcon = successIcon;
    this.successLayer = successLayer;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false and attaches separately through addView. A true attachToParent with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves id on the first view not found.
    // For example, if ok is absent, id equals R.id.ok, and successIcon, successLayer, text and
    // title are never looked up.
    missingId: {
      id = R.id.email;
      AppCompatImageView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      MaterialCardView emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      AppCompatEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.normalLayer;
      ConstraintLayout normalLayer = ViewBindings.findChildViewById(rootView, id);
      if (normalLayer == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.successIcon;
      AppCompatImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.successLayer;
      ConstraintLayout successLayer = ViewBindings.findChildViewById(rootView, id);
      if (successLayer == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all nine lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new ListitemSubscribeBinding((FrameLayout) rootView, email, emailContainer,
          emailEditText, normalLayer, ok, successIcon, successLayer, text, title);
    }
    // Reachable only through a break. The message carries the full resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
