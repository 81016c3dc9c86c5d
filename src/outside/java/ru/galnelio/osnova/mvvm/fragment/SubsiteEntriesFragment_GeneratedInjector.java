/*
 * Declares the one method a component calls to fill a SubsiteEntriesFragment's injected fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface SubsiteEntriesFragment_GeneratedInjector {
  void inject(SubsiteEntriesFragment subsiteEntriesFragment);
}
