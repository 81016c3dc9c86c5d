/*
 * Shows a preferences screen made of PreferenceBlock views stacked in a LinearLayout. onCreateView
 * inflates the layout, binds the list and container, applies a stored title and paints the
 * container with the theme's primary color. setPreferenceBlocks filters the given blocks, adds
 * dividers between them and rebuilds the list through showBlocks. Both setPreferenceBlocks and
 * showBlocks touch ll_list, so they need the view to have been created first. setTitle must be
 * called before onCreateView for its title to be shown.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.galnelio.osnova.view.widget.preference.PreferenceBlock;
import ru.galnelio.osnova.view.widget.preference.PreferenceItem;
import ru.galnelio.osnova.view.widget.preference.PreferenceItemDivider;

abstract public class BasePreferencesFragment extends BaseFragment {

    @BindView(ru.elbevik.app.torravo.R.id.preferences_list)
    LinearLayout ll_list;

    @BindView(R.id.container)
    LinearLayout ll_container;

    /**
     * Starts empty, so showBlocks before any setPreferenceBlocks call just clears the list.
     */
    private ArrayList<PreferenceBlock> preferenceBlocks = new ArrayList<>();
    private String title = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's layout params are not taken from
        // container.
        View view = inflater.inflate(ru.elbevik.app.torravo.R.layout.fragment_preferences, null);
        ButterKnife.bind(this, view);

        setScreenMode(0);

        if (title != null) {
            // The title is only pushed to the title holder here, so a setTitle call after the view
            // exists does not update it.
            getTitleHolder().setTitle(title);
        }
        ll_container.setBackgroundColor(getPrimaryColor());

        return view;
    }

    public void setPreferenceBlocks(PreferenceBlock... blocks) {
        // The prepared list replaces the previous one entirely.
        preferenceBlocks = prepareBlocks(blocks);
        showBlocks();
    }

    private ArrayList<PreferenceBlock> prepareBlocks(PreferenceBlock[] blocks) {
        ArrayList<PreferenceBlock> prepared = new ArrayList<>();

        for (int i = 0; i < blocks.length; ++i) {
            PreferenceBlock block = blocks[i];
            if (block != null) {
                // The check is on the array position, not on the last non-null block. For blocks
                // {a, b, null}, both a and b get a divider. A block whose item list is null or
                // empty gets none.
                if (i < blocks.length-1) {   // last block doesnt need divider
                    ArrayList<PreferenceItem> preferenceItems = block.getPreferenceItems();
                    if (preferenceItems != null && preferenceItems.size() > 0) {
                        // The divider is appended to the block's own item list, so the block
                        // passed in is changed as well.
                        preferenceItems.add(new PreferenceItemDivider());
                    }
                    block.setPreferenceItems(preferenceItems);
                }
                prepared.add(block);
            }
        }
        return prepared;
    }

    public void showBlocks() {
        // Clearing first makes repeated calls replace the shown blocks instead of appending more.
        ll_list.removeAllViews();
        if (preferenceBlocks != null && preferenceBlocks.size() > 0) {
            for (PreferenceBlock block : preferenceBlocks) {
                if (block != null) {
                    ll_list.addView(block);
                }
            }
        }
    }

    public void setTitle(int titleResId) {
        // The string is resolved right away, so the fragment must have access to its resources
        // when this is called.
        this.title = getResources().getString(titleResId);
    }

    public int getPrimaryColor() {
        return getResources().getColor(ru.elbevik.app.torravo.R.color.osnova_theme_colorPrimary);
    }
}
