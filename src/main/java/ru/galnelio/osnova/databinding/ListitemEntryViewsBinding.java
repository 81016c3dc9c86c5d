/*
 * Wraps the listitem_entry_views layout, a LinearLayoutCompat root holding a TickerView, so
 * callers reach that ticker as a typed field. The inflate overloads load the layout and pass the
 * root to bind. bind requires the hitsTicker child and throws naming its ID if it is absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.ticker.TickerView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryViewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final TickerView hitsTicker;

  private ListitemEntryViewsBinding(@NonNull LinearLayoutCompat root,
      @NonNull TickerView hitsTicker) {
    this.root = root;
    this.hitsTicker = hitsTicker;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated root instead of parent;
    // addView attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_entry_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryViewsBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // With a single required child, a break always reports hitsTicker in the form
    // package:id/hitsTicker.
    missingId: {
      id = R.id.hitsTicker;
      TickerView hitsTicker = ViewBindings.findChildViewById(rootView, id);
      if (hitsTicker == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails here with ClassCastException.
      return new ListitemEntryViewsBinding((LinearLayoutCompat) rootView, hitsTicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
