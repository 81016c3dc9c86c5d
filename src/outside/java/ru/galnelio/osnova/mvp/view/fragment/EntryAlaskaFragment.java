/*
 * Entry list fragment for the alaska section: it stores category, mode and news mode as arguments,
 * tints the pull-to-refresh indicator with the alaska dark color, and reports that no further
 * pages exist.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.common.R;

public class EntryAlaskaFragment extends BaseEntryFragment {
    public static EntryAlaskaFragment newInstance(String entryCategory, String entryMode, String entryNewsMode) {
        EntryAlaskaFragment fragment = new EntryAlaskaFragment();
        Bundle args = new Bundle();

        args.putString("entry_category", entryCategory);
        args.putString("entry_mode", entryMode);
        args.putString("entry_news_mode", entryNewsMode);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two-argument form passes an empty news mode.
     */
    public static EntryAlaskaFragment newInstance(String entryCategory, String entryMode) {
        return newInstance(entryCategory, entryMode, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The color is applied after the base class has built the view, since the refresh layout
        // comes from it.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.osnova_theme_alaskaDark);
        return view;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
