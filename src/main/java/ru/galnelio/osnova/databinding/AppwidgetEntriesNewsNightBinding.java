/*
 * Binds the appwidget_entries_news_night layout to typed fields: a LinearLayout root and five
 * required children. It expects the same five ids, looked up in the same order, as
 * AppwidgetEntriesNewsBinding, so code handling either binding sees matching field names. Both
 * inflate overloads end in bind, the only path to the private constructor.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class AppwidgetEntriesNewsNightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout loadingPlaceholder;

  @NonNull
  public final ImageView update;

  private AppwidgetEntriesNewsNightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLayout, @NonNull ImageView icon, @NonNull ListView list,
      @NonNull LinearLayout loadingPlaceholder, @NonNull ImageView update) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.icon = icon;
    this.list = list;
    this.loadingPlaceholder = loadingPlaceholder;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetEntriesNewsNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetEntriesNewsNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it contribute layout parameters only. The explicit
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_entries_news_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetEntriesNewsNightBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each lookup sets id first. Breaking at loadingPlaceholder, for example, leaves id as
    // R.id.loadingPlaceholder: errorLayout, icon and list were already found, and update is never
    // searched.
    missingId: {
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingPlaceholder;
      LinearLayout loadingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlaceholder == null) {
        break missingId;
      }

      id = R.id.update;
      ImageView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // This line is reached only when none of the five lookups broke out. The cast requires the
      // layout root to be a LinearLayout.
      return new AppwidgetEntriesNewsNightBinding((LinearLayout) rootView, errorLayout, icon, list,
          loadingPlaceholder, update);
    }
    // The message carries the resource name rather than the raw integer, so a missing update view
    // yields text ending in id/update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
