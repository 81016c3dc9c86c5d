/*
 * Inflates the fragment_game layout and binds its root ConstraintLayout with eight children: a
 * GameArena, two image views, three text views and two card views. Both inflate overloads end in
 * bind, which searches the children in a fixed order and creates the binding only when every one
 * was found, else throwing a NullPointerException naming the first missing id. The fields are
 * fixed once constructed, so the binding stays tied to the hierarchy it was made from.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.osnova.view.widget.game.GameArena;
import ru.elbevik.app.torravo.R;

public final class FragmentGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each view field below is assigned once by the private constructor from a null-checked lookup
   * in bind.
   */
  @NonNull
  public final GameArena arena;

  @NonNull
  public final AppCompatImageView avatarSanitar;

  @NonNull
  public final AppCompatImageView avatarVahter;

  @NonNull
  public final AppCompatTextView gameHealth;

  @NonNull
  public final AppCompatTextView gameMessage;

  @NonNull
  public final AppCompatTextView gameScore;

  @NonNull
  public final MaterialCardView gameStartButton;

  @NonNull
  public final MaterialCardView podskazka;

  /**
   * Private: bind is the only caller, so the arguments are already known to be non-null.
   */
  private FragmentGameBinding(@NonNull ConstraintLayout rootView, @NonNull GameArena arena,
      @NonNull AppCompatImageView avatarSanitar, @NonNull AppCompatImageView avatarVahter,
      @NonNull AppCompatTextView gameHealth, @NonNull AppCompatTextView gameMessage,
      @NonNull AppCompatTextView gameScore, @NonNull MaterialCardView gameStartButton,
      @NonNull MaterialCardView podskazka) {
    this.rootView = rootView;
    this.arena = arena;
    this.avatarSanitar = avatarSanitar;
    this.avatarVahter = avatarVahter;
    this.gameHealth = gameHealth;
    this.gameMessage = gameMessage;
    this.gameScore = gameScore;
    this.gameStartButton = gameStartButton;
    this.podskazka = podskazka;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout params from XML are left unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; the manual addView below requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Every lookup sets id first; a null result breaks out with id still pointing at the view that
    // was not found.
    missingId: {
      id = R.id.arena;
      GameArena arena = ViewBindings.findChildViewById(rootView, id);
      if (arena == null) {
        break missingId;
      }

      id = R.id.avatarSanitar;
      AppCompatImageView avatarSanitar = ViewBindings.findChildViewById(rootView, id);
      if (avatarSanitar == null) {
        break missingId;
      }

      id = R.id.avatarVahter;
      AppCompatImageView avatarVahter = ViewBindings.findChildViewById(rootView, id);
      if (avatarVahter == null) {
        break missingId;
      }

      id = R.id.gameHealth;
      AppCompatTextView gameHealth = ViewBindings.findChildViewById(rootView, id);
      if (gameHealth == null) {
        break missingId;
      }

      id = R.id.gameMessage;
      AppCompatTextView gameMessage = ViewBindings.findChildViewById(rootView, id);
      if (gameMessage == null) {
        break missingId;
      }

      id = R.id.gameScore;
      AppCompatTextView gameScore = ViewBindings.findChildViewById(rootView, id);
      if (gameScore == null) {
        break missingId;
      }

      id = R.id.gameStartButton;
      MaterialCardView gameStartButton = ViewBindings.findChildViewById(rootView, id);
      if (gameStartButton == null) {
        break missingId;
      }

      id = R.id.podskazka;
      MaterialCardView podskazka = ViewBindings.findChildViewById(rootView, id);
      if (podskazka == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; casting rootView throws ClassCastException
      // if it is not a ConstraintLayout.
      return new FragmentGameBinding((ConstraintLayout) rootView, arena, avatarSanitar, avatarVahter,
          gameHealth, gameMessage, gameScore, gameStartButton, podskazka);
    }
    // If gameHealth were the only missing view, id would hold its value here and the message would
    // give its full resource name, ending in id/gameHealth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
