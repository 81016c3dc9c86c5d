/*
 * Binds the appwidget_entries_news_listitem_entry layout. Its root LinearLayout doubles as the
 * container field, alongside an image and a title found beneath it. inflate builds the view and
 * delegates to bind, which checks the two children in order and throws, naming the first one
 * missing.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class AppwidgetEntriesNewsListitemEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container refers to the same object as rootView, because bind assigns both from the one cast
   * root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView flashNewsImage;

  @NonNull
  public final TextView title;

  private AppwidgetEntriesNewsListitemEntryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView flashNewsImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.flashNewsImage = flashNewsImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetEntriesNewsListitemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetEntriesNewsListitemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_entries_news_listitem_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetEntriesNewsListitemEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root serves as the container without any lookup, so this step can never break out. A
      // root that is not a LinearLayout throws ClassCastException here, before any child is
      // searched.
      LinearLayout container = (LinearLayout) rootView;

      // flashNewsImage is filled from the view with id isFlashNews. If that view is absent, the
      // error message names isFlashNews, not the field.
      id = R.id.isFlashNews;
      ImageView flashNewsImage = ViewBindings.findChildViewById(rootView, id);
      if (flashNewsImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AppwidgetEntriesNewsListitemEntryBinding((LinearLayout) rootView, container,
          flashNewsImage, title);
    }
    // If the image exists but the title does not, id is R.id.title at this point, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
