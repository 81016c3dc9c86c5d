/*
 * Hilt_BookmarksFragment casts its component to this interface and calls inject on attach.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface BookmarksFragment_GeneratedInjector {
	void inject(BookmarksFragment bookmarksFragment);
}
