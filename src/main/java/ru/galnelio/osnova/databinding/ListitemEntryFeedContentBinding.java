/*
 * Wraps the listitem_entry_feed_content layout, a FrameLayout root holding an adult-content view,
 * a media container and a title text. The inflate overloads load the layout and pass the root to
 * bind. bind requires all three children by ID and throws, naming the first one not found, before
 * any binding is built, so a returned instance always has every field set.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AdultEntryView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryFeedContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AdultEntryView adultView;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final MaterialTextView title;

  private ListitemEntryFeedContentBinding(@NonNull FrameLayout root,
      @NonNull AdultEntryView adultView, @NonNull LinearLayoutCompat mediaLayout,
      @NonNull MaterialTextView title) {
    this.root = root;
    this.adultView = adultView;
    this.mediaLayout = mediaLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryFeedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryFeedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the call returns the inflated root rather than parent; when
    // attachToParent is true, addView does it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_entry_feed_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryFeedContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // Order is adultView, mediaLayout, title; id is overwritten before each lookup, so after a
    // break it holds exactly the ID that was not found, and getResourceName turns it into a name
    // such as package:id/mediaLayout.
    missingId: {
      id = R.id.adultView;
      AdultEntryView adultView = ViewBindings.findChildViewById(rootView, id);
      if (adultView == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so a layout whose root is not a FrameLayout
      // throws ClassCastException here.
      return new ListitemEntryFeedContentBinding((FrameLayout) rootView, adultView, mediaLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
