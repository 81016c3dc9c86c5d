/*
 * Resolves the views of one inflated layout into typed final fields: an app bar, a list, a refresh
 * container, a state view, a toolbar with its search parts, and a tune button with its progress
 * indicator. bind performs 13 lookups in a fixed order under the given root and builds the binding
 * through the private constructor only when every lookup finds a view. The first missing view ends
 * the walk, and its resource name goes into a NullPointerException. After construction the binding
 * is read-only: getRoot returns the root passed to bind, and the public fields keep the views that
 * were found.
 */
package ru.galnelio.osnova.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaEditText;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.srl.SwipeRefreshLayout2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.galnelio.osnova.view.widget.toolbar.ToolbarDividerView;
import ru.elbevik.app.torravo.R;

/**
 * Instances exist only through bind, which checks each view before construction, so every field of
 * a held instance is non-null.
 */
public final class FragmentOnboardingBinding {
    /**
     * list is found under the platform id android.R.id.list rather than an app id, so the layout
     * must give its RecyclerView that framework id.
     */
    public final RecyclerView list;
    private final ConstraintLayout rootLayout;
    public final SwipeRefreshLayout2 refresh;
    public final OsnovaToolbar toolbar;
    public final ToolbarDividerView toolbarDivider;
    /**
     * The toolbar search group is split into its card, the cancel icon, an edit text and a text
     * view. Each part is held separately, so callers can work on one part without searching inside
     * the card.
     */
    public final MaterialCardView toolbarSearch;
    public final AppCompatImageView toolbarSearchCancel;
    public final OsnovaEditText toolbarSearchEditText;
    public final MaterialTextView toolbarSearchTextView;
    public final FrameLayout tuneButton;
    public final ProgressBar tuneProgress;

    /**
     * Returns the ConstraintLayout given to bind; all fields point into its subtree.
     */
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * The argument order in bind must match these parameters one for one. toolbarSearchCancel and
     * toolbarSearchIcon share the AppCompatImageView type, so swapping them at the call would
     * still compile and would bind the wrong views.
     */
    private FragmentOnboardingBinding(ConstraintLayout rootLayout, AppBarLayout appbar, RecyclerView list, SwipeRefreshLayout2 refresh, StateView2 stateViewContainer, OsnovaToolbar toolbar, ToolbarDividerView toolbarDivider, MaterialCardView toolbarSearch, AppCompatImageView toolbarSearchCancel, OsnovaEditText toolbarSearchEditText, AppCompatImageView toolbarSearchIcon, MaterialTextView toolbarSearchTextView, FrameLayout tuneButton, ProgressBar tuneProgress) {
        this.rootLayout = rootLayout;
        this.list = list;
        this.refresh = refresh;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
        this.toolbarSearch = toolbarSearch;
        this.toolbarSearchCancel = toolbarSearchCancel;
        this.toolbarSearchEditText = toolbarSearchEditText;
        this.toolbarSearchTextView = toolbarSearchTextView;
        this.tuneButton = tuneButton;
        this.tuneProgress = tuneProgress;
    }

    /**
     * Works on a root that is already inflated and attaches nothing. Example: if tuneButton is
     * absent, the 11 lookups before it succeed and id is set to R.id.tuneButton. The check then
     * fails, every enclosing if falls through, and the exception names tuneButton; tuneProgress is
     * never looked up.
     */
    public static FragmentOnboardingBinding bind(View rootView) {
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            // Recording the framework id keeps the error message correct, because getResourceName
            // resolves it to a name in the android package rather than the app's.
            id = android.R.id.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, android.R.id.list);
            if (list != null) {
                id = R.id.refresh;
                SwipeRefreshLayout2 refresh = (SwipeRefreshLayout2) ViewBindings.findChildViewById(rootView, R.id.refresh);
                if (refresh != null) {
                    id = R.id.stateViewContainer;
                    // Each cast in this chain requires the view under that id to be of the named
                    // class or a subclass; otherwise bind throws ClassCastException rather than
                    // reporting a missing view.
                    StateView2 stateViewContainer = (StateView2) ViewBindings.findChildViewById(rootView, R.id.stateViewContainer);
                    if (stateViewContainer != null) {
                        id = R.id.toolbar;
                        OsnovaToolbar toolbar = (OsnovaToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            id = R.id.toolbarDivider;
                            ToolbarDividerView toolbarDivider = (ToolbarDividerView) ViewBindings.findChildViewById(rootView, R.id.toolbarDivider);
                            if (toolbarDivider != null) {
                                id = R.id.toolbarSearch;
                                MaterialCardView toolbarSearch = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.toolbarSearch);
                                if (toolbarSearch != null) {
                                    id = R.id.toolbarSearchCancel;
                                    AppCompatImageView toolbarSearchCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.toolbarSearchCancel);
                                    if (toolbarSearchCancel != null) {
                                        id = R.id.toolbarSearchEditText;
                                        OsnovaEditText toolbarSearchEditText = (OsnovaEditText) ViewBindings.findChildViewById(rootView, R.id.toolbarSearchEditText);
                                        if (toolbarSearchEditText != null) {
                                            id = R.id.toolbarSearchIcon;
                                            AppCompatImageView toolbarSearchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.toolbarSearchIcon);
                                            if (toolbarSearchIcon != null) {
                                                id = R.id.toolbarSearchTextView;
                                                MaterialTextView toolbarSearchTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.toolbarSearchTextView);
                                                if (toolbarSearchTextView != null) {
                                                    id = R.id.tuneButton;
                                                    FrameLayout tuneButton = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.tuneButton);
                                                    if (tuneButton != null) {
                                                        id = R.id.tuneProgress;
                                                        ProgressBar tuneProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.tuneProgress);
                                                        if (tuneProgress != null) {
                                                            // Reached only after all 13 lookups succeed. The
                                                            // root cast here throws ClassCastException if the
                                                            // layout's root is not a ConstraintLayout.
                                                            return new FragmentOnboardingBinding((ConstraintLayout) rootView, appbar, list, refresh, stateViewContainer, toolbar, toolbarDivider, toolbarSearch, toolbarSearchCancel, toolbarSearchEditText, toolbarSearchIcon, toolbarSearchTextView, tuneButton, tuneProgress);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id then holds that lookup's id, so the message
        // names the first missing view in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
