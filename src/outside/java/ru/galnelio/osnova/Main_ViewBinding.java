/*
 * Binds three views of the main screen to fields of a Main activity, on top of the base toolbar
 * binding, and clears them again on unbind.
 */
package ru.galnelio.osnova;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.activity.OsnovaToolbarActivity_ViewBinding;
import ru.galnelio.osnova.view.widget.TJBottomTabs;

public class Main_ViewBinding extends OsnovaToolbarActivity_ViewBinding {
    private ru.galnelio.osnova.Main target;

    public Main_ViewBinding(ru.galnelio.osnova.Main target, View source) {
        super(target, source);

        this.target = target;

        // Each findRequired lookup throws if the id is missing from source. The quoted string
        // names the field in that error.
        target.mBottomTabs = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.dtf_bottom_tabs, "field 'mBottomTabs'", TJBottomTabs.class);
        target.mBottomBarDropShadow = Utils.findRequiredView(source, ru.elbevik.app.torravo.R.id.dropshadow_to_up_body, "field 'mBottomBarDropShadow'");
        target.fl_container = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.container, "field 'fl_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ru.galnelio.osnova.Main target = this.target;
        // Nulling target first makes a second unbind fail at once instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomTabs = null;
        target.mBottomBarDropShadow = null;
        target.fl_container = null;

        // The base binding's fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
