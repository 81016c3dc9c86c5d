/*
 * Gives typed access to the image inside a game item card: inflate builds the layout's view tree,
 * optionally adds it to a parent, and passes the root to bind, which finds the image by id and
 * wraps the root and the image in an immutable holder.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.elbevik.app.torravo.R;

public final class WidgetGameItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView gameAvatar;

  private WidgetGameItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView gameAvatar) {
    this.rootView = rootView;
    this.gameAvatar = gameAvatar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies the parent's layout parameters to the
    // root while still returning the root itself; attachToParent true with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.widget_game_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGameItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the throw with id still naming the
    // view that was not found; the root must also be a MaterialCardView, or the cast throws
    // ClassCastException.
    missingId: {
      id = R.id.gameAvatar;
      AppCompatImageView gameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gameAvatar == null) {
        break missingId;
      }

      return new WidgetGameItemBinding((MaterialCardView) rootView, gameAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
