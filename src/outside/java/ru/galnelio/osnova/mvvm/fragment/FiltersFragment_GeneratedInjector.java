/*
 * Component entry point whose inject method fills a FiltersFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface FiltersFragment_GeneratedInjector {
	void inject(FiltersFragment filtersFragment);
}
