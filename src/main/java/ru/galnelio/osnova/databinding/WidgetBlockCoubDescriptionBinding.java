/*
 * Wraps an inflated description block so callers can reach its hit counter, summary and title
 * views through typed fields instead of repeated lookups. inflate builds the view tree from the
 * layout without attaching it, optionally adds it to the parent, and then passes it to bind. bind
 * resolves each required child by id in a fixed order and either returns a filled binding or
 * throws on the first view it cannot find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.ExpandableTextView;
import ru.galnelio.osnova.view.widget.ticker.TickerView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockCoubDescriptionBinding {
  @NonNull
  public final LinearLayoutCompat hitsLayout;

  @NonNull
  public final TickerView hitsTickerView;

  @NonNull
  public final ExpandableTextView summaryTextView;

  @NonNull
  public final MaterialTextView titleTextView;

  private WidgetBlockCoubDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat hitsLayout, @NonNull TickerView hitsTickerView,
      @NonNull ExpandableTextView summaryTextView, @NonNull MaterialTextView titleTextView) {
    this.hitsLayout = hitsLayout;
    this.hitsTickerView = hitsTickerView;
    this.summaryTextView = summaryTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static WidgetBlockCoubDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared error path, and id always holds the
    // id searched last, so the message names exactly the first view that was not found.
    missingId: {
      id = R.id.hitsLayout;
      // findChildViewById searches inside the children of rootView, so a view at any depth below
      // the root is found, but the root itself is never matched.
      LinearLayoutCompat hitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hitsLayout == null) {
        break missingId;
      }

      id = R.id.hitsTickerView;
      TickerView hitsTickerView = ViewBindings.findChildViewById(rootView, id);
      if (hitsTickerView == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      ExpandableTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast expects the root of the layout to be a ConstraintLayout; any other root type
      // fails here with ClassCastException instead of the missing-view error.
      return new WidgetBlockCoubDescriptionBinding((ConstraintLayout) rootView, hitsLayout,
          hitsTickerView, summaryTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetBlockCoubDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout parameters, and the later
    // addView lets bind receive the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.widget_block_coub_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
