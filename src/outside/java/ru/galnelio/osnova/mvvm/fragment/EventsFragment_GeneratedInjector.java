/*
 * Component entry point whose inject method fills an EventsFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface EventsFragment_GeneratedInjector {
	void inject(EventsFragment eventsFragment);
}
