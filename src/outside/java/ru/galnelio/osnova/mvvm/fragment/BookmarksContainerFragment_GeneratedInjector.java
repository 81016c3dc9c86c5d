/*
 * Hilt_BookmarksContainerFragment casts its component to this interface and calls inject on
 * attach.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface BookmarksContainerFragment_GeneratedInjector {
	void inject(BookmarksContainerFragment bookmarksContainerFragment);
}
