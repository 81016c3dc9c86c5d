/*
 * Binds the widget_spoiler_view layout into a parent supplied by the caller instead of creating a
 * standalone root. inflate adds the layout's views straight into that parent and then runs bind on
 * the parent. The parent then becomes the root, and the four children are searched for beneath it.
 * There is no overload without a parent, and the root type is a plain View, because the root is
 * whatever container the caller provides.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetSpoilerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView contentHiddenText;

  @NonNull
  public final ImageView eyeImageView;

  @NonNull
  public final LinearLayout inlineButton;

  @NonNull
  public final MaterialTextView showTextView;

  private WidgetSpoilerViewBinding(@NonNull View rootView,
      @NonNull MaterialTextView contentHiddenText, @NonNull ImageView eyeImageView,
      @NonNull LinearLayout inlineButton, @NonNull MaterialTextView showTextView) {
    this.rootView = rootView;
    this.contentHiddenText = contentHiddenText;
    this.eyeImageView = eyeImageView;
    this.inlineButton = inlineButton;
    this.showTextView = showTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSpoilerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here: the layout's views have nowhere to go without one, so null is
    // rejected with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to parent, so the views are already children of parent when bind runs
    // on it. Calling inflate twice on the same parent adds a second set of views.
    inflater.inflate(R.layout.widget_spoiler_view, parent);
    // bind receives the parent, not a new root, so getRoot later returns the caller's own
    // container.
    return bind(parent);
  }

  @NonNull
  public static WidgetSpoilerViewBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in a fixed order: contentHiddenText, eyeImageView, inlineButton,
    // showTextView. The id of the first one not found is left in id when the block is exited.
    missingId: {
      id = R.id.contentHiddenText;
      MaterialTextView contentHiddenText = ViewBindings.findChildViewById(rootView, id);
      if (contentHiddenText == null) {
        break missingId;
      }

      id = R.id.eyeImageView;
      ImageView eyeImageView = ViewBindings.findChildViewById(rootView, id);
      if (eyeImageView == null) {
        break missingId;
      }

      id = R.id.inlineButton;
      LinearLayout inlineButton = ViewBindings.findChildViewById(rootView, id);
      if (inlineButton == null) {
        break missingId;
      }

      id = R.id.showTextView;
      MaterialTextView showTextView = ViewBindings.findChildViewById(rootView, id);
      if (showTextView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root as long as all
      // four children are found.
      return new WidgetSpoilerViewBinding(rootView, contentHiddenText, eyeImageView, inlineButton,
          showTextView);
    }
    // Converts the failed id to its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
