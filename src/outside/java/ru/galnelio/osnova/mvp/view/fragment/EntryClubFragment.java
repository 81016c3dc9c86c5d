/*
 * Entry list fragment for the club section, built the same way as the alaska one: the arguments
 * hold category, mode and news mode, the refresh indicator takes the pro dark color, and hasMore
 * is always false.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.common.R;

public class EntryClubFragment extends BaseEntryFragment {
    public static EntryClubFragment newInstance(String entryCategory, String entryMode, String entryNewsMode) {
        EntryClubFragment fragment = new EntryClubFragment();

        Bundle args = new Bundle();
        args.putString("entry_category", entryCategory);
        args.putString("entry_mode", entryMode);
        args.putString("entry_news_mode", entryNewsMode);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omitting the news mode stores an empty string under entry_news_mode.
     */
    public static EntryClubFragment newInstance(String entryCategory, String entryMode) {
        return newInstance(entryCategory, entryMode, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Set only after super.onCreateView has returned the built view.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.osnova_theme_proDark);
        return view;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
