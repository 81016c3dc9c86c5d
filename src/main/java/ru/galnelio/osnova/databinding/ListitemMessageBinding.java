/*
 * Binds the listitem_message layout. bind finds the title and summary text views under a
 * LinearLayoutCompat root and keeps them in public final fields, while the inflate overloads build
 * the view tree and pass it to bind. A binding is returned only once both lookups succeed, so
 * callers can use summaryText and titleText without null checks.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final MaterialTextView summaryText;
    @NonNull
    public final MaterialTextView titleText;

    private ListitemMessageBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialTextView summaryText,
        @NonNull MaterialTextView titleText) {
        this.rootView = rootView;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    @NonNull
    public static ListitemMessageBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.summaryText;
        // Lookups run in a fixed order, and id is moved forward before each one. If summaryText is
        // missing, the error names summaryText; if only titleText is missing, it names titleText.
        MaterialTextView summaryText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.summaryText);
        if (summaryText != null) {
            id = R.id.titleText;
            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
            if (titleText != null) {
                // The root is cast only after both children are found, so a missing child is
                // reported before a wrong root type.
                return new ListitemMessageBinding((LinearLayoutCompat) rootView, summaryText, titleText);
            }
        }
        // Reached only when a lookup returned null. The resource name turns the numeric id into a
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating against parent with attachToRoot false gives the root layout params that fit
        // parent without adding it. addView below does the adding and throws on a null parent.
        View root = inflater.inflate(R.layout.listitem_message, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
