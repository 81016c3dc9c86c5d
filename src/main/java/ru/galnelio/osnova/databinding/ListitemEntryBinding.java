/*
 * Inflates or adopts a list-item layout whose root is a LinearLayoutCompat and resolves seven
 * child views into typed final fields. inflate builds the tree from listitem_entry and passes it
 * to bind. bind looks the children up in a fixed order and creates the binding only if every one
 * is found; otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AdultEntryView;
import ru.galnelio.osnova.view.widget.EntryBottomView;
import ru.galnelio.osnova.view.widget.EntryTopView;
import ru.galnelio.osnova.view.widget.blocks.EntryCompleteBlockView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryBinding {
    public final AdultEntryView adultView;
    public final EntryCompleteBlockView completeBlock;
    public final EntryBottomView footer;
    public final EntryTopView header;
    /**
     * mediaLayout has the same type as the root but is a separate child container, found by its
     * own id.
     */
    public final LinearLayoutCompat mediaLayout;
    public final MaterialTextView repostText;
    private final LinearLayoutCompat rootLayout;
    public final MaterialTextView title;

    public LinearLayoutCompat getRoot() {
        return this.rootLayout;
    }

    private ListitemEntryBinding(LinearLayoutCompat rootLayout, AdultEntryView adultView, EntryCompleteBlockView completeBlock, EntryBottomView footer, EntryTopView header, LinearLayoutCompat mediaLayout, MaterialTextView repostText, MaterialTextView title) {
        this.rootLayout = rootLayout;
        this.adultView = adultView;
        this.completeBlock = completeBlock;
        this.footer = footer;
        this.header = header;
        this.mediaLayout = mediaLayout;
        this.repostText = repostText;
        this.title = title;
    }

    /**
     * Inflates with parent so that layout params come from it, but without attaching. When
     * attachToParent is true, the root is then added to parent, which must be non-null for that
     * call.
     */
    public static ListitemEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: with header missing, adultView, completeBlock and footer are found and id becomes
     * R.id.header. The exception then names header, and mediaLayout, repostText and title are
     * never looked up.
     */
    public static ListitemEntryBinding bind(View rootView) {
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.adultView;
        AdultEntryView adultView = (AdultEntryView) ViewBindings.findChildViewById(rootView, R.id.adultView);
        if (adultView != null) {
            id = R.id.completeBlock;
            EntryCompleteBlockView completeBlock = (EntryCompleteBlockView) ViewBindings.findChildViewById(rootView, R.id.completeBlock);
            if (completeBlock != null) {
                id = R.id.footer;
                EntryBottomView footer = (EntryBottomView) ViewBindings.findChildViewById(rootView, R.id.footer);
                if (footer != null) {
                    id = R.id.header;
                    EntryTopView header = (EntryTopView) ViewBindings.findChildViewById(rootView, R.id.header);
                    if (header != null) {
                        id = R.id.mediaLayout;
                        LinearLayoutCompat mediaLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.mediaLayout);
                        if (mediaLayout != null) {
                            id = R.id.repostText;
                            MaterialTextView repostText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.repostText);
                            if (repostText != null) {
                                // The title id comes from another package's R class, written out
                                // in full, rather than from the imported R. The layout's title
                                // view must carry that id, and the error message resolves it
                                // through the same resources.
                                id = com.facebook.core.R.id.title;
                                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, com.facebook.core.R.id.title);
                                if (title != null) {
                                    // Only here is the root cast to LinearLayoutCompat, so a root
                                    // of another type throws ClassCastException after all children
                                    // were found.
                                    return new ListitemEntryBinding((LinearLayoutCompat) rootView, adultView, completeBlock, footer, header, mediaLayout, repostText, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
