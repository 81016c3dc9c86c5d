/*
 * Component entry point whose inject method fills a DiscoveryFragment's dependencies.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface DiscoveryFragment_GeneratedInjector {
	void inject(DiscoveryFragment discoveryFragment);
}
