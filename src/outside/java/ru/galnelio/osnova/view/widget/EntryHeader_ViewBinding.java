/*
 * Fills the three view fields of an EntryHeader by id from the inflated root and clears them on
 * unbind. ButterKnife.bind in EntryHeader.inflateLayout finds this class by its name and builds it
 * with the header and that root.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class EntryHeader_ViewBinding implements Unbinder {
    private EntryHeader target;

    public EntryHeader_ViewBinding(EntryHeader target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another class, so a layout
        // mismatch shows up at bind time.
        target.tv_entry_date = Utils.findRequiredViewAsType(source, R.id.entry_date, "field 'tv_entry_date'", TextView.class);
        target.iv_entry_author_cover = Utils.findRequiredViewAsType(source, R.id.entry_author_cover, "field 'iv_entry_author_cover'", ImageView.class);
        target.tv_entry_author_name = Utils.findRequiredViewAsType(source, R.id.entry_author_name, "field 'tv_entry_author_name'", TextView.class);
    }

    @Override
    public void unbind() {
        EntryHeader target = this.target;
        // A second unbind fails fast, since target is nulled on the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_entry_date = null;
        target.iv_entry_author_cover = null;
        target.tv_entry_author_name = null;
    }
}
