/*
 * Hilt_BlackListFragment casts its component to this interface and calls inject on attach.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface BlackListFragment_GeneratedInjector {
	void inject(BlackListFragment blackListFragment);
}
