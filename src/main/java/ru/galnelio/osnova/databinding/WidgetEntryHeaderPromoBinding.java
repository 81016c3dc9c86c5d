/*
 * Binds the widget_entry_header_promo layout, exposing its avatar image, two text views and
 * subscribe button as typed fields. Instances come only from bind, which the inflate overloads
 * call after inflating and which WidgetEntryTopBinding calls for its promoHeader child. bind looks
 * up the four views in order and either constructs the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SubscribeButton3;
import ru.elbevik.app.torravo.R;

public final class WidgetEntryHeaderPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView promoSubsiteAvatar;

  @NonNull
  public final MaterialTextView promoSubsiteNameTextView;

  @NonNull
  public final MaterialTextView sponsorText;

  /**
   * Declared as SubscribeButton3; a view of another class under this id makes bind fail with a
   * ClassCastException at the lookup.
   */
  @NonNull
  public final SubscribeButton3 subscribeButton;

  private WidgetEntryHeaderPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView promoSubsiteAvatar,
      @NonNull MaterialTextView promoSubsiteNameTextView, @NonNull MaterialTextView sponsorText,
      @NonNull SubscribeButton3 subscribeButton) {
    this.rootView = rootView;
    this.promoSubsiteAvatar = promoSubsiteAvatar;
    this.promoSubsiteNameTextView = promoSubsiteNameTextView;
    this.sponsorText = sponsorText;
    this.subscribeButton = subscribeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEntryHeaderPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEntryHeaderPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs, while
    // still letting the parent shape the layout params.
    View root = inflater.inflate(R.layout.widget_entry_header_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEntryHeaderPromoBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.promoSubsiteAvatar;
      ShapeableImageView promoSubsiteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (promoSubsiteAvatar == null) {
        break missingId;
      }

      id = R.id.promoSubsiteNameTextView;
      MaterialTextView promoSubsiteNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoSubsiteNameTextView == null) {
        break missingId;
      }

      id = R.id.sponsorText;
      MaterialTextView sponsorText = ViewBindings.findChildViewById(rootView, id);
      if (sponsorText == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      SubscribeButton3 subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // All four views were found by this point; the cast requires the root to be a
      // ConstraintLayout.
      return new WidgetEntryHeaderPromoBinding((ConstraintLayout) rootView, promoSubsiteAvatar,
          promoSubsiteNameTextView, sponsorText, subscribeButton);
    }
    // Converts the id of the missing view into its resource name, so the message reads, for
    // example, as ending in id/sponsorText when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
