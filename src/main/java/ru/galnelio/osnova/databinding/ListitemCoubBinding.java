/*
 * Inflates or adopts a list-item layout and resolves its five child views into typed final fields.
 * inflate creates the tree from the listitem_coub layout and hands it to bind. bind looks the
 * views up in a fixed order and builds the binding only when all of them are found; otherwise it
 * names the first missing one in a NullPointerException.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.CoubView;
import ru.galnelio.osnova.view.widget.EntryBottomView;
import ru.galnelio.osnova.view.widget.EntryTopView;
import ru.galnelio.osnova.view.widget.coub.blocks.CoubDescriptionBlockView;
import ru.galnelio.osnova.view.widget.coub.blocks.CoubProcessingBlockView;
import ru.elbevik.app.torravo.R;

public final class ListitemCoubBinding {
    public final EntryBottomView bottomView;
    public final CoubProcessingBlockView coubProcessingView;
    public final CoubView coubView;
    public final CoubDescriptionBlockView descriptionView;
    private final ConstraintLayout rootLayout;
    public final EntryTopView topView;

    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    private ListitemCoubBinding(ConstraintLayout rootLayout, EntryBottomView bottomView, CoubProcessingBlockView coubProcessingView, CoubView coubView, CoubDescriptionBlockView descriptionView, EntryTopView topView) {
        this.rootLayout = rootLayout;
        this.bottomView = bottomView;
        this.coubProcessingView = coubProcessingView;
        this.coubView = coubView;
        this.descriptionView = descriptionView;
        this.topView = topView;
    }

    /**
     * Inflating against parent with attachToParent false lets the inflater build layout params
     * from parent without adding the view. The view is added afterwards only on request, and that
     * path needs a non-null parent, since addView is called on it.
     */
    public static ListitemCoubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_coub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs even after the view was attached, so if a child is missing, the exception is
        // thrown while the new root is already in parent.
        return bind(root);
    }

    /**
     * Example: if descriptionView is absent, bottomView, coubProcessingView and coubView are found
     * and id is set to R.id.descriptionView. The exception then names descriptionView, and topView
     * is never looked up.
     */
    public static ListitemCoubBinding bind(View rootView) {
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.bottomView;
        EntryBottomView bottomView = (EntryBottomView) ViewBindings.findChildViewById(rootView, R.id.bottomView);
        if (bottomView != null) {
            id = R.id.coubProcessingView;
            CoubProcessingBlockView coubProcessingView = (CoubProcessingBlockView) ViewBindings.findChildViewById(rootView, R.id.coubProcessingView);
            if (coubProcessingView != null) {
                id = R.id.coubView;
                CoubView coubView = (CoubView) ViewBindings.findChildViewById(rootView, R.id.coubView);
                if (coubView != null) {
                    id = R.id.descriptionView;
                    CoubDescriptionBlockView descriptionView = (CoubDescriptionBlockView) ViewBindings.findChildViewById(rootView, R.id.descriptionView);
                    if (descriptionView != null) {
                        id = R.id.topView;
                        EntryTopView topView = (EntryTopView) ViewBindings.findChildViewById(rootView, R.id.topView);
                        if (topView != null) {
                            // The root is cast to ConstraintLayout only after every child is
                            // found, so a root of another type throws ClassCastException here.
                            return new ListitemCoubBinding((ConstraintLayout) rootView, bottomView, coubProcessingView, coubView, descriptionView, topView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
