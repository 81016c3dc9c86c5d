/*
 * Binds the appwidget_entries_news layout: a LinearLayout root and five required children. bind
 * looks the children up in a fixed order and hands them to the private constructor, and both
 * inflate overloads end in bind. The fields are final and set once, so a binding reflects the
 * views that existed when bind ran.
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

public final class AppwidgetEntriesNewsBinding implements ViewBinding {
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

  private AppwidgetEntriesNewsBinding(@NonNull LinearLayout rootView,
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
  public static AppwidgetEntriesNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetEntriesNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sizes the root here, because attach is false. Attaching happens separately
    // below, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.appwidget_entries_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetEntriesNewsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The lookups run errorLayout, icon, list, loadingPlaceholder, update, and each one assigns id
    // before it searches. For example, if errorLayout is found but icon is not, id equals
    // R.id.icon at the break, and list, loadingPlaceholder and update are never searched.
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

      // This line is reached only after all five lookups returned non-null views. The root itself
      // must be a LinearLayout, or the cast throws ClassCastException.
      return new AppwidgetEntriesNewsBinding((LinearLayout) rootView, errorLayout, icon, list,
          loadingPlaceholder, update);
    }
    // getResourceName turns the integer id into package:type/entry form, so the thrown message
    // names the first absent view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
