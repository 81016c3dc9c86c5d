/*
 * Creates a plain entry-list fragment on top of BaseEntryFragment, storing category, mode and news
 * mode as string arguments under the same keys that EntryClubFragment uses.
 */
package ru.galnelio.osnova.mvp.view;

import android.os.Bundle;

import ru.galnelio.osnova.mvp.view.fragment.BaseEntryFragment;

public class EntryFragment extends BaseEntryFragment {
    public static EntryFragment newInstance(String entryCategory, String entryMode, String entryNewsMode) {
        EntryFragment fragment = new EntryFragment();
        Bundle args = new Bundle();
        args.putString("entry_category", entryCategory);
        args.putString("entry_mode", entryMode);
        args.putString("entry_news_mode", entryNewsMode);
        fragment.setArguments(args);
        return fragment;
    }

    public static EntryFragment newInstance(String entryCategory, String entryMode) {
        // An empty string stands for an absent news mode.
        return newInstance(entryCategory, entryMode, "");
    }
}
