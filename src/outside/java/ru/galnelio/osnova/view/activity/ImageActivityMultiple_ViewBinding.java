/*
 * Binds the pager and container views of ImageActivityMultiple when constructed, after the base
 * binding has bound its own views. unbind clears these fields and then the base ones.
 * findRequiredViewAsType fails if a view is missing from the layout or has another type.
 */
package ru.galnelio.osnova.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.ViewPagerNoScroll;
import ru.elbevik.app.torravo.R;

public class ImageActivityMultiple_ViewBinding extends OsnovaToolbarActivity_ViewBinding
{
    private ImageActivityMultiple target;

    public ImageActivityMultiple_ViewBinding(ImageActivityMultiple target, View source) {
        super(target, source);

        this.target = target;

        target.vp_pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vp_pager'", ViewPagerNoScroll.class);
        target.ll_container = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.container, "field 'll_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageActivityMultiple target = this.target;
        // A nulled target marks the binding as already cleared, so a second unbind throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_pager = null;
        target.ll_container = null;

        super.unbind();
    }
}
