/*
 * ButterKnife-style binder: the constructor finds each required view in source by id and stores
 * it, cast, in the matching field of the fragment, and unbind clears those fields again.
 * ButterKnife.bind in onCreateView is what sets these fields, so they stay null until it runs.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileFavoritesFragment_ViewBinding implements Unbinder {
    private ProfileFavoritesFragment target;

    /**
     * findRequiredViewAsType throws if a view is missing or has the wrong type; the quoted field
     * name is used in that error message.
     */
    public ProfileFavoritesFragment_ViewBinding(ProfileFavoritesFragment target, View source) {
        this.target = target;

        target.ll_tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'll_tabs'", LinearLayout.class);
        target.fl_comments_title_container = Utils.findRequiredViewAsType(source, R.id.comments_title_container, "field 'fl_comments_title_container'", FrameLayout.class);
        target.fl_materials_title_container = Utils.findRequiredViewAsType(source, R.id.materials_title_container, "field 'fl_materials_title_container'", FrameLayout.class);
        target.tv_materials_title = Utils.findRequiredViewAsType(source, R.id.materials_title, "field 'tv_materials_title'", OsnovaTextView.class);
        target.tv_comments_title = Utils.findRequiredViewAsType(source, R.id.comments_title, "field 'tv_comments_title'", OsnovaTextView.class);

        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Can run only once: target is cleared first, so a second call finds it null and throws.
     */
    @Override
    public void unbind() {
        ProfileFavoritesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old view tree, so it is not
        // kept alive after the view is gone.
        target.ll_tabs = null;
        target.fl_comments_title_container = null;
        target.fl_materials_title_container = null;
        target.tv_materials_title = null;
        target.tv_comments_title = null;

        target.mStateView = null;
        target.mRecyclerView = null;
    }
}
