/*
 * Component entry point whose inject method fills an EntryFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface EntryFragment_GeneratedInjector {
	void inject(EntryFragment entryFragment);
}
