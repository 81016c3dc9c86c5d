/*
 * Gives typed access to the views of the widget_block_audio layout: title, duration, listen count
 * and speed texts, play, rewind and forward icons, a seek bar and an image view. inflate creates
 * the view tree and calls bind. bind resolves nine children by id in a fixed order, then casts the
 * root, returning a fully filled holder or throwing on the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaSeekBar;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.media.PhotoView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView durationText;

    @NonNull
    public final AppCompatImageView forwardIcon;

    @NonNull
    public final MaterialTextView listenCount;

    /**
     * This field uses the project's PhotoView type, so the view under photoView must be of that
     * class or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PhotoView photoView;

    @NonNull
    public final AppCompatImageView playIcon;

    @NonNull
    public final AppCompatImageView rewindIcon;

    /**
     * Like photoView, this is a project type (OsnovaSeekBar), and the same class check applies
     * when bind assigns the lookup result.
     */
    @NonNull
    public final OsnovaSeekBar seekBar;

    @NonNull
    public final MaterialTextView speedTextView;

    @NonNull
    public final OsnovaTextView titleText;

    /**
     * This is reached only from bind, once every child was found, so no field here is null.
     */
    private WidgetBlockAudioBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull MaterialTextView durationText,
                                    @NonNull AppCompatImageView forwardIcon,
                                    @NonNull MaterialTextView listenCount,
                                    @NonNull PhotoView photoView,
                                    @NonNull AppCompatImageView playIcon,
                                    @NonNull AppCompatImageView rewindIcon,
                                    @NonNull OsnovaSeekBar seekBar,
                                    @NonNull MaterialTextView speedTextView,
                                    @NonNull OsnovaTextView titleText) {
        this.rootView = rootView;
        this.durationText = durationText;
        this.forwardIcon = forwardIcon;
        this.listenCount = listenCount;
        this.photoView = photoView;
        this.playIcon = playIcon;
        this.rewindIcon = rewindIcon;
        this.seekBar = seekBar;
        this.speedTextView = speedTextView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetBlockAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetBlockAudioBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call; attaching is done by the next lines, which need a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.widget_block_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return WidgetBlockAudioBinding.bind(root);
    }

    @NonNull
    public static WidgetBlockAudioBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the throw after the block can name the view that was
        // not found.
        int id;
        missingId: {
            // The first null in this sequence ends the search: if durationText and seekBar are
            // both absent, only durationText is reported.
            id = R.id.durationText;
            MaterialTextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.forwardIcon;
            AppCompatImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
            if (forwardIcon == null) {
                break missingId;
            }

            id = R.id.listenCount;
            MaterialTextView listenCount = ViewBindings.findChildViewById(rootView, id);
            if (listenCount == null) {
                break missingId;
            }

            id = R.id.photoView;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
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

            id = R.id.seekBar;
            OsnovaSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.speedTextView;
            MaterialTextView speedTextView = ViewBindings.findChildViewById(rootView, id);
            if (speedTextView == null) {
                break missingId;
            }

            id = R.id.titleText;
            OsnovaTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast rather than looked up, since findChildViewById does not return
            // rootView itself; a non-ConstraintLayout root throws ClassCastException.
            return new WidgetBlockAudioBinding((ConstraintLayout) rootView, durationText,
                    forwardIcon, listenCount, photoView, playIcon, rewindIcon, seekBar,
                    speedTextView, titleText);
        }
        // Resolves the failing numeric id to its package:type/entry resource name so the exception
        // message shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
