/*
 * Factory methods that pack the entry category, mode and news mode into the fragment's argument
 * Bundle under fixed keys.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;

public class EntryFragment extends BaseEntryFragment {

	public static EntryFragment newInstance(String entry_category, String entry_mode, String entry_news_mode) {
		EntryFragment fragment = new EntryFragment();

		Bundle bundle = new Bundle();
		bundle.putString("entry_category", entry_category);
		bundle.putString("entry_mode", entry_mode);
		bundle.putString("entry_news_mode", entry_news_mode);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Without a news mode, the key is stored with an empty string instead of being left absent.
	 */
	public static EntryFragment newInstance(String entry_category, String entry_mode) {
		return newInstance(entry_category, entry_mode, "");
	}

}
