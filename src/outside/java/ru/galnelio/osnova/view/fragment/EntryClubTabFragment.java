/*
 * Tab container that shows entry pages in the club theme colours. onCreateView saves the app bar
 * background and an accent colour. onResume applies the theme's app bar, tab indicator and status
 * bar colours, and onDestroy restores the saved background and sets the indicator back to the
 * accent colour. createEntryFragment hands EntryClubFragment pages to the base pager.
 */
package ru.galnelio.osnova.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.common.R;
import ru.galnelio.osnova.mvp.view.fragment.BaseEntryFragment;
import ru.galnelio.osnova.mvp.view.fragment.EntryClubFragment;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;

public class EntryClubTabFragment extends EntryTabFragment {
    private Drawable previousBackground;
    private int accentColor;

    /**
     * The keys match those read by EntryTabFragment.onCreate; ENTRY_NEWS_TAGS may be null, and
     * then pages are built without a news tag.
     */
    public static EntryClubTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS, String[] ENTRY_NEWS_TAGS) {
        EntryClubTabFragment fragment = new EntryClubTabFragment();
        Bundle args = new Bundle();
        args.putString("entry_category", CATEGORY);
        args.putStringArray("entry_titles", TITLES);
        args.putStringArray("entry_tags", ENTRY_TAGS);
        args.putStringArray("entry_news_tags", ENTRY_NEWS_TAGS);
        fragment.setArguments(args);
        return fragment;
    }

    public static EntryClubTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS) {
        return newInstance(CATEGORY, TITLES, ENTRY_TAGS, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Captured before onResume applies the theme colours, so this is the background the app
        // bar had before this fragment.
        this.previousBackground = getAppBar().getBackground();
        // onDestroy gives the indicator this accent colour, not its earlier colour.
        this.accentColor = getResources().getColor(R.color.osnova_theme_colorAccentDark);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAppBar().setBackgroundColor(getResources().getColor(R.color.osnova_theme_pro));
        getTabLayout().setSelectedTabIndicatorColor(getResources().getColor(R.color.osnova_theme_proDark));
        setStatusBarColor(OsnovaUIHelper.getColor(R.color.osnova_theme_proDark));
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
        // The position indexes both tags and newsTags, and the pager count is the number of
        // titles, so each array must be at least that long. When newsTags is {"n0","n1"}, position
        // 0 gets EntryClubFragment.newInstance(category, tags[0], "n0").
        return newsTags != null ? EntryClubFragment.newInstance(category, tags[position], this.newsTags[position]) : EntryClubFragment.newInstance(category, tags[position]);
    }
}
