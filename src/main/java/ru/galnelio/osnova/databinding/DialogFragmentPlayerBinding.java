/*
 * Exposes the dialog_fragment_player layout as typed fields. These cover start and end counters, a
 * square cover image, forward, play and rewind icons, a seek bar, speed, summary and title texts,
 * an inner ConstraintLayout and a spacer view. Inflation hands the new tree to bind. bind resolves
 * the twelve children one by one in alphabetical field order and builds the binding only when
 * every lookup succeeds. The first absent view ends the process with a NullPointerException
 * carrying its resource name, so callers never see a partly filled binding.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SquareImageView;
import ru.elbevik.app.torravo.R;

public final class DialogFragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView counterFromEnd;

  @NonNull
  public final MaterialTextView counterFromStart;

  /**
   * Typed as the app's own SquareImageView, so the layout must declare the cover with that exact
   * class for the lookup's result to fit this field.
   */
  @NonNull
  public final SquareImageView cover;

  @NonNull
  public final AppCompatImageView forwardIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView rewindIcon;

  /**
   * Typed as AppCompatSeekBar; a layout that declares a different widget under this ID would not
   * match the field's type.
   */
  @NonNull
  public final AppCompatSeekBar slider;

  @NonNull
  public final MaterialTextView speedText;

  @NonNull
  public final ConstraintLayout staticLayout;

  @NonNull
  public final MaterialTextView summaryText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Kept as a plain View since only its presence and position matter to callers, not any
   * widget-specific API.
   */
  @NonNull
  public final View topSpace;

  private DialogFragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView counterFromEnd, @NonNull MaterialTextView counterFromStart,
      @NonNull SquareImageView cover, @NonNull AppCompatImageView forwardIcon,
      @NonNull AppCompatImageView playIcon, @NonNull AppCompatImageView rewindIcon,
      @NonNull AppCompatSeekBar slider, @NonNull MaterialTextView speedText,
      @NonNull ConstraintLayout staticLayout, @NonNull MaterialTextView summaryText,
      @NonNull MaterialTextView titleText, @NonNull View topSpace) {
    this.rootView = rootView;
    this.counterFromEnd = counterFromEnd;
    this.counterFromStart = counterFromStart;
    this.cover = cover;
    this.forwardIcon = forwardIcon;
    this.playIcon = playIcon;
    this.rewindIcon = rewindIcon;
    this.slider = slider;
    this.speedText = speedText;
    this.staticLayout = staticLayout;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout parameters come from parent when one is given. The
    // addView below then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Order of the checks decides which ID is reported. For example, if rewindIcon and titleText
    // are both missing, id holds R.id.rewindIcon at the break and the message names that one.
    missingId: {
      id = R.id.counterFromEnd;
      MaterialTextView counterFromEnd = ViewBindings.findChildViewById(rootView, id);
      if (counterFromEnd == null) {
        break missingId;
      }

      id = R.id.counterFromStart;
      MaterialTextView counterFromStart = ViewBindings.findChildViewById(rootView, id);
      if (counterFromStart == null) {
        break missingId;
      }

      id = R.id.cover;
      SquareImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.forwardIcon;
      AppCompatImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.rewindIcon;
      AppCompatImageView rewindIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewindIcon == null) {
        break missingId;
      }

      id = R.id.slider;
      AppCompatSeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.speedText;
      MaterialTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.staticLayout;
      ConstraintLayout staticLayout = ViewBindings.findChildViewById(rootView, id);
      if (staticLayout == null) {
        break missingId;
      }

      id = R.id.summaryText;
      MaterialTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. The root cast requires the
      // layout's top view to be a ConstraintLayout.
      return new DialogFragmentPlayerBinding((ConstraintLayout) rootView, counterFromEnd,
          counterFromStart, cover, forwardIcon, playIcon, rewindIcon, slider, speedText,
          staticLayout, summaryText, titleText, topSpace);
    }
    // Resolves id to a readable resource name for the exception; id is the value set just before
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
