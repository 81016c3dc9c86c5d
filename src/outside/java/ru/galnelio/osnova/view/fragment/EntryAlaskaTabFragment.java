/*
 * Tab container that shows entry pages in the Alaska theme colours. onCreateView records the app
 * bar's current background and an accent colour. onResume paints the app bar, tab indicator and
 * status bar in theme colours, and onDestroy puts the recorded background and the accent indicator
 * colour back. createEntryFragment gives the base pager EntryAlaskaFragment pages.
 */
package ru.galnelio.osnova.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.common.R;
import ru.galnelio.osnova.mvp.view.fragment.BaseEntryFragment;
import ru.galnelio.osnova.mvp.view.fragment.EntryAlaskaFragment;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;

public class EntryAlaskaTabFragment extends EntryTabFragment {
    private Drawable previousBackground;
    private int accentColor;

    /**
     * Writes the same argument keys that EntryTabFragment.onCreate reads; a null ENTRY_NEWS_TAGS
     * makes every page use the two-argument factory.
     */
    public static EntryAlaskaTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS, String[] ENTRY_NEWS_TAGS) {
        EntryAlaskaTabFragment fragment = new EntryAlaskaTabFragment();
        Bundle args = new Bundle();
        args.putString("entry_category", CATEGORY);
        args.putStringArray("entry_titles", TITLES);
        args.putStringArray("entry_tags", ENTRY_TAGS);
        args.putStringArray("entry_news_tags", ENTRY_NEWS_TAGS);
        fragment.setArguments(args);
        return fragment;
    }

    public static EntryAlaskaTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS) {
        return newInstance(CATEGORY, TITLES, ENTRY_TAGS, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Read after super.onCreateView but before onResume recolours the bar, so it keeps the
        // background the bar had before this fragment changed it.
        this.previousBackground = getAppBar().getBackground();
        // The indicator is later restored to this accent resource, not to whatever colour the tab
        // layout had before.
        this.accentColor = getResources().getColor(R.color.osnova_theme_colorAccentDark);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAppBar().setBackgroundColor(getResources().getColor(R.color.osnova_theme_alaska));
        getTabLayout().setSelectedTabIndicatorColor(getResources().getColor(R.color.osnova_theme_alaskaDark));
        setStatusBarColor(OsnovaUIHelper.getColor(R.color.osnova_theme_alaskaDark));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        setStatusBarColor(-1);

        getAppBar().setBackgroundDrawable(this.previousBackground);
        getTabLayout().setSelectedTabIndicatorColor(this.accentColor);
    }

    @Override
    public BaseEntryFragment createEntryFragment(int position) {
        // Both arrays are indexed by pager position, whose range comes from the titles count, so
        // tags and newsTags need at least as many entries as titles. For example, with tags
        // {"a","b"} and no news tags, position 1 becomes EntryAlaskaFragment.newInstance(category,
        // "b").
        return this.newsTags != null ? EntryAlaskaFragment.newInstance(category, tags[position], this.newsTags[position]) : EntryAlaskaFragment.newInstance(category, tags[position]);
    }
}
