/*
 * Binds the widget_entry_top layout, a FrameLayout holding two headers, and exposes each as its
 * own nested binding instead of as a plain view. bind finds each header root by id and passes it
 * straight to that header binding's bind, so both headers' child views are checked when this
 * binding is created.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetEntryTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WidgetEntryHeaderBinding defaultHeader;

  @NonNull
  public final WidgetEntryHeaderPromoBinding promoHeader;

  private WidgetEntryTopBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetEntryHeaderBinding defaultHeader,
      @NonNull WidgetEntryHeaderPromoBinding promoHeader) {
    this.rootView = rootView;
    this.defaultHeader = defaultHeader;
    this.promoHeader = promoHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEntryTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEntryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_entry_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEntryTopBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.defaultHeader;
      View defaultHeader = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeader == null) {
        break missingId;
      }
      // A view missing inside the default header makes WidgetEntryHeaderBinding.bind throw with
      // that inner id, so the missing-id path at the end of this method covers only the two header
      // roots; promoHeader is then never looked up.
      WidgetEntryHeaderBinding binding_defaultHeader = WidgetEntryHeaderBinding.bind(defaultHeader);

      id = R.id.promoHeader;
      View promoHeader = ViewBindings.findChildViewById(rootView, id);
      if (promoHeader == null) {
        break missingId;
      }
      // Same nesting as the default header: a fault inside the promo header surfaces from
      // WidgetEntryHeaderPromoBinding.bind.
      WidgetEntryHeaderPromoBinding binding_promoHeader = WidgetEntryHeaderPromoBinding.bind(promoHeader);

      // The cast requires the top element of widget_entry_top to be a FrameLayout.
      return new WidgetEntryTopBinding((FrameLayout) rootView, binding_defaultHeader,
          binding_promoHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
