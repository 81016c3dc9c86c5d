/*
 * Hilt_BlackListSearchFragment casts its component to this interface and calls inject on attach.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface BlackListSearchFragment_GeneratedInjector {
	void inject(BlackListSearchFragment blackListSearchFragment);
}
