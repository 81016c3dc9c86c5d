/*
 * Creates an entry-list fragment on top of BaseEntryFragment: the factory stores category, mode
 * and news mode as string arguments, refresh is reported as disabled, and after the base view is
 * built the inherited swipe-refresh layout gets a theme colour.
 */
package ru.galnelio.osnova.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.common.R;
import ru.galnelio.osnova.mvp.view.fragment.BaseEntryFragment;

public class EntryClubFragment extends BaseEntryFragment {
    public static EntryClubFragment newInstance(String entryCategory, String entryMode, String entryNewsMode) {
        EntryClubFragment fragment = new EntryClubFragment();
        Bundle args = new Bundle();
        // These argument keys match the ones EntryFragment.newInstance uses.
        args.putString("entry_category", entryCategory);
        args.putString("entry_mode", entryMode);
        args.putString("entry_news_mode", entryNewsMode);
        fragment.setArguments(args);
        return fragment;
    }
    public static EntryClubFragment newInstance(String entryCategory, String entryMode) {
        // An empty string, not null, stands for an absent news mode.
        return newInstance(entryCategory, entryMode, "");
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, so the inherited mSwipeRefreshLayout is read only
        // once the base view has been built.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.osnova_theme_proDark);
        return view;
    }
}
