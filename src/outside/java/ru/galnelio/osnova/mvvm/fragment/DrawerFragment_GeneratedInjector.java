/*
 * Component entry point whose inject method fills a DrawerFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface DrawerFragment_GeneratedInjector {
	void inject(DrawerFragment drawerFragment);
}
