/*
 * Gives typed access to the widget_block_button layout, a card whose only looked-up child is a
 * text view. bind casts the root to the card type, finds the text by id, and builds a holder whose
 * buttonCard field is the root itself.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockButtonBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * This is the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final MaterialCardView buttonCard;

    @NonNull
    public final MaterialTextView buttonText;

    private WidgetBlockButtonBinding(@NonNull MaterialCardView rootView,
                                     @NonNull MaterialCardView buttonCard,
                                     @NonNull MaterialTextView buttonText) {
        this.rootView = rootView;
        this.buttonCard = buttonCard;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetBlockButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetBlockButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here; when attachToParent is true it must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.widget_block_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return WidgetBlockButtonBinding.bind(root);
    }

    @NonNull
    public static WidgetBlockButtonBinding bind(@NonNull View rootView) {
        // The cast runs before the child lookup, so a root of the wrong class fails with
        // ClassCastException even when buttonText is present.
        MaterialCardView root = (MaterialCardView) rootView;

        // With a single required child, the check throws inline instead of using a labeled block.
        int id = R.id.buttonText;
        MaterialTextView buttonText = ViewBindings.findChildViewById(rootView, id);
        if (buttonText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // root is passed twice: once as rootView and once as buttonCard.
        return new WidgetBlockButtonBinding(root, root, buttonText);
    }
}
