/*
 * Resolves the views of one inflated layout into typed, final references, so callers can use them
 * without repeated lookups and casts. The static bind walks a fixed chain of 30 id lookups under
 * the given root. Only when each lookup finds a view does it call the private constructor, which
 * stores the root and the views that have public fields. The first lookup that comes back null
 * ends the walk, and the thrown exception names that view, so later ids are never checked. After
 * construction nothing changes: every field is final, and getRoot returns the root given to bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.LinearProgressBar;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

/**
 * Instances come only from bind, since the constructor is private, and bind checks every view
 * before it constructs one; a held instance therefore has a non-null root and non-null view
 * fields.
 */
public final class FragmentAuthBinding {
    /**
     * Root of the bound tree, kept private and exposed through getRoot; it is the same object that
     * was passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Each public field holds the exact view that bind found for the id of the same name, already
     * cast to its declared type. A layout that gives that id to a view of another class therefore
     * fails with ClassCastException inside bind rather than later at a use site.
     */
    public final OsnovaTextView agreementText;
    /**
     * The big buttons come as card, icon and text triples, and the small ones as card and icon
     * pairs. Each part is its own field, so a caller can change an icon or a label without
     * searching inside the card.
     */
    public final MaterialCardView authButtonBig1;
    public final AppCompatImageView authButtonBig1Icon;
    public final MaterialTextView authButtonBig1Text;
    public final MaterialCardView authButtonBig2;
    public final AppCompatImageView authButtonBig2Icon;
    public final MaterialTextView authButtonBig2Text;
    public final MaterialCardView authButtonBig3;
    public final AppCompatImageView authButtonBig3Icon;
    public final MaterialTextView authButtonBig3Text;
    public final MaterialCardView authButtonSm1;
    public final AppCompatImageView authButtonSm1Icon;
    public final MaterialCardView authButtonSm2;
    public final AppCompatImageView authButtonSm2Icon;
    public final MaterialCardView authButtonSm3;
    public final AppCompatImageView authButtonSm3Icon;
    /**
     * buttonsForm and loginForm are containers kept next to their own children, so callers can act
     * on a whole group through one field or on a single child directly.
     */
    public final ConstraintLayout buttonsForm;
    public final LinearProgressBar linearProgress;
    public final TextInputEditText loginEditText;
    public final ConstraintLayout loginForm;
    public final MaterialTextView loginText;
    public final TextInputEditText passwordEditText;
    public final MaterialButton submitButton;
    public final OsnovaToolbar toolbar;

    /**
     * Returns the root handed to bind; every field refers to a view inside this root's subtree,
     * since bind found each one by searching under it.
     */
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * The argument list in bind must match this parameter order position by position. Many
     * neighbouring parameters share a type, such as the MaterialCardView and AppCompatImageView
     * groups, so swapping two of them would still compile and would silently bind the wrong views.
     */
    private FragmentAuthBinding(ConstraintLayout rootLayout, OsnovaTextView agreementText, AppBarLayout appbar, MaterialCardView authButtonBig1, AppCompatImageView authButtonBig1Icon, MaterialTextView authButtonBig1Text, MaterialCardView authButtonBig2, AppCompatImageView authButtonBig2Icon, MaterialTextView authButtonBig2Text, MaterialCardView authButtonBig3, AppCompatImageView authButtonBig3Icon, MaterialTextView authButtonBig3Text, MaterialCardView authButtonSm1, AppCompatImageView authButtonSm1Icon, MaterialCardView authButtonSm2, AppCompatImageView authButtonSm2Icon, MaterialCardView authButtonSm3, AppCompatImageView authButtonSm3Icon, MaterialTextView blockText, ConstraintLayout buttonsForm, FrameLayout fragmentContainer, LinearProgressBar linearProgress, TextInputEditText loginEditText, ConstraintLayout loginForm, TextInputLayout loginInputLayout, MaterialTextView loginText, MaterialTextView loginTitle, TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, MaterialButton submitButton, OsnovaToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.agreementText = agreementText;
        this.authButtonBig1 = authButtonBig1;
        this.authButtonBig1Icon = authButtonBig1Icon;
        this.authButtonBig1Text = authButtonBig1Text;
        this.authButtonBig2 = authButtonBig2;
        this.authButtonBig2Icon = authButtonBig2Icon;
        this.authButtonBig2Text = authButtonBig2Text;
        this.authButtonBig3 = authButtonBig3;
        this.authButtonBig3Icon = authButtonBig3Icon;
        this.authButtonBig3Text = authButtonBig3Text;
        this.authButtonSm1 = authButtonSm1;
        this.authButtonSm1Icon = authButtonSm1Icon;
        this.authButtonSm2 = authButtonSm2;
        this.authButtonSm2Icon = authButtonSm2Icon;
        this.authButtonSm3 = authButtonSm3;
        this.authButtonSm3Icon = authButtonSm3Icon;
        this.buttonsForm = buttonsForm;
        this.linearProgress = linearProgress;
        this.loginEditText = loginEditText;
        this.loginForm = loginForm;
        this.loginText = loginText;
        this.passwordEditText = passwordEditText;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

    /**
     * Takes a root that is already inflated; it neither inflates nor attaches anything. Each step
     * records the id, looks the view up under rootView and nests the rest inside a null check, so
     * control reaches the constructor only when all 30 lookups succeed. Example: if the layout
     * lacks loginForm, the 22 lookups before it succeed and id is set to R.id.loginForm. The null
     * check then fails, every enclosing if falls through, and the exception names loginForm;
     * loginInputLayout through toolbar are never looked up.
     */
    public static FragmentAuthBinding bind(View rootView) {
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.agreementText;
        // If a view is found under this id but belongs to another class, the cast throws
        // ClassCastException, which escapes bind instead of the NullPointerException used for
        // missing views.
        OsnovaTextView agreementText = (OsnovaTextView) ViewBindings.findChildViewById(rootView, R.id.agreementText);
        if (agreementText != null) {
            id = R.id.appbar;
            AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
            if (appbar != null) {
                id = R.id.authButtonBig1;
                MaterialCardView authButtonBig1 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig1);
                if (authButtonBig1 != null) {
                    id = R.id.authButtonBig1Icon;
                    AppCompatImageView authButtonBig1Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig1Icon);
                    if (authButtonBig1Icon != null) {
                        id = R.id.authButtonBig1Text;
                        MaterialTextView authButtonBig1Text = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig1Text);
                        if (authButtonBig1Text != null) {
                            id = R.id.authButtonBig2;
                            MaterialCardView authButtonBig2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig2);
                            if (authButtonBig2 != null) {
                                id = R.id.authButtonBig2Icon;
                                AppCompatImageView authButtonBig2Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig2Icon);
                                if (authButtonBig2Icon != null) {
                                    id = R.id.authButtonBig2Text;
                                    MaterialTextView authButtonBig2Text = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig2Text);
                                    if (authButtonBig2Text != null) {
                                        id = R.id.authButtonBig3;
                                        MaterialCardView authButtonBig3 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig3);
                                        if (authButtonBig3 != null) {
                                            id = R.id.authButtonBig3Icon;
                                            AppCompatImageView authButtonBig3Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig3Icon);
                                            if (authButtonBig3Icon != null) {
                                                id = R.id.authButtonBig3Text;
                                                MaterialTextView authButtonBig3Text = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.authButtonBig3Text);
                                                if (authButtonBig3Text != null) {
                                                    id = R.id.authButtonSm1;
                                                    MaterialCardView authButtonSm1 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm1);
                                                    if (authButtonSm1 != null) {
                                                        id = R.id.authButtonSm1Icon;
                                                        AppCompatImageView authButtonSm1Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm1Icon);
                                                        if (authButtonSm1Icon != null) {
                                                            id = R.id.authButtonSm2;
                                                            MaterialCardView authButtonSm2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm2);
                                                            if (authButtonSm2 != null) {
                                                                id = R.id.authButtonSm2Icon;
                                                                AppCompatImageView authButtonSm2Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm2Icon);
                                                                if (authButtonSm2Icon != null) {
                                                                    id = R.id.authButtonSm3;
                                                                    MaterialCardView authButtonSm3 = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm3);
                                                                    if (authButtonSm3 != null) {
                                                                        id = R.id.authButtonSm3Icon;
                                                                        AppCompatImageView authButtonSm3Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.authButtonSm3Icon);
                                                                        if (authButtonSm3Icon != null) {
                                                                            id = R.id.blockText;
                                                                            MaterialTextView blockText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.blockText);
                                                                            if (blockText != null) {
                                                                                id = R.id.buttonsForm;
                                                                                // The lookup order has no effect on a successful
                                                                                // bind. It only decides which missing view is
                                                                                // reported when several are absent: always the
                                                                                // earliest one in this chain.
                                                                                ConstraintLayout buttonsForm = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.buttonsForm);
                                                                                if (buttonsForm != null) {
                                                                                    id = R.id.fragmentContainer;
                                                                                    FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
                                                                                    if (fragmentContainer != null) {
                                                                                        id = R.id.linearProgress;
                                                                                        LinearProgressBar linearProgress = (LinearProgressBar) ViewBindings.findChildViewById(rootView, R.id.linearProgress);
                                                                                        if (linearProgress != null) {
                                                                                            id = R.id.loginEditText;
                                                                                            // The edit text is found by its own id rather than
                                                                                            // through its enclosing input layout, because
                                                                                            // findChildViewById searches the subtree below
                                                                                            // rootView, not just its direct children.
                                                                                            TextInputEditText loginEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.loginEditText);
                                                                                            if (loginEditText != null) {
                                                                                                id = R.id.loginForm;
                                                                                                ConstraintLayout loginForm = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.loginForm);
                                                                                                if (loginForm != null) {
                                                                                                    id = R.id.loginInputLayout;
                                                                                                    TextInputLayout loginInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.loginInputLayout);
                                                                                                    if (loginInputLayout != null) {
                                                                                                        id = R.id.loginText;
                                                                                                        MaterialTextView loginText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.loginText);
                                                                                                        if (loginText != null) {
                                                                                                            id = R.id.loginTitle;
                                                                                                            MaterialTextView loginTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.loginTitle);
                                                                                                            if (loginTitle != null) {
                                                                                                                id = R.id.passwordEditText;
                                                                                                                TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.passwordEditText);
                                                                                                                if (passwordEditText != null) {
                                                                                                                    id = R.id.passwordInputLayout;
                                                                                                                    TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.passwordInputLayout);
                                                                                                                    if (passwordInputLayout != null) {
                                                                                                                        id = R.id.submitButton;
                                                                                                                        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.submitButton);
                                                                                                                        if (submitButton != null) {
                                                                                                                            id = R.id.toolbar;
                                                                                                                            // toolbar is the last lookup, so reaching the
                                                                                                                            // constructor call below means that none of the 30
                                                                                                                            // views was missing.
                                                                                                                            OsnovaToolbar toolbar = (OsnovaToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                                                                            if (toolbar != null) {
                                                                                                                                // The root is cast to ConstraintLayout only here,
                                                                                                                                // after all lookups. A root of another type
                                                                                                                                // therefore fails with ClassCastException only once
                                                                                                                                // every child view has been found.
                                                                                                                                return new FragmentAuthBinding((ConstraintLayout) rootView, agreementText, appbar, authButtonBig1, authButtonBig1Icon, authButtonBig1Text, authButtonBig2, authButtonBig2Icon, authButtonBig2Text, authButtonBig3, authButtonBig3Icon, authButtonBig3Text, authButtonSm1, authButtonSm1Icon, authButtonSm2, authButtonSm2Icon, authButtonSm3, authButtonSm3Icon, blockText, buttonsForm, fragmentContainer, linearProgress, loginEditText, loginForm, loginInputLayout, loginText, loginTitle, passwordEditText, passwordInputLayout, submitButton, toolbar);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with id still holding that lookup's id.
        // getResourceName turns the integer into its full resource name of the form
        // package:id/entry, so the message names the missing view instead of showing a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
