/*
 * Resolves the single view with id coubFullView under an inflated root into a typed field,
 * throwing NullPointerException with that id's resource name when the view is absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.fullscreen.CoubFullView;
import ru.elbevik.app.torravo.R;

public final class FragmentCoubFullscreenBinding {
    public final CoubFullView coubFullView;

    private FragmentCoubFullscreenBinding(ConstraintLayout rootLayout, CoubFullView coubFullView) {
        this.coubFullView = coubFullView;
    }

    /**
     * Only one view is looked up, so no variable tracks the last id. The root is cast to
     * ConstraintLayout in the constructor call, so a root of another type throws
     * ClassCastException.
     */
    public static FragmentCoubFullscreenBinding bind(View rootView) {
        CoubFullView coubFullView = (CoubFullView) ViewBindings.findChildViewById(rootView, R.id.coubFullView);
        if (coubFullView != null) {
            return new FragmentCoubFullscreenBinding((ConstraintLayout) rootView, coubFullView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.coubFullView)));
    }
}
