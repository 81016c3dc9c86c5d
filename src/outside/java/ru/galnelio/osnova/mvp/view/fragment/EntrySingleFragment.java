/*
 * Builds an entry detail fragment whose arguments carry the entry and two section colors.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;

import ru.galnelio.osnova.sdk.model.Entry;

public class EntrySingleFragment extends BaseEntrySingleFragment {

	public static EntrySingleFragment newInstance(Entry entry, int section_color, int section_color_dark) {
		EntrySingleFragment fragment = new EntrySingleFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("entry", entry);
		// The int colors are boxed to Integer and stored as Serializable values, so readers must
		// fetch them the same way.
		bundle.putSerializable("section_color", section_color);
		bundle.putSerializable("section_color_dark", section_color_dark);
		fragment.setArguments(bundle);

		return fragment;
	}

}
