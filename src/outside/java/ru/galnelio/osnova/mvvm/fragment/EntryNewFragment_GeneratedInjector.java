/*
 * Component entry point whose inject method fills an EntryNewFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface EntryNewFragment_GeneratedInjector {
	void inject(EntryNewFragment entryNewFragment);
}
