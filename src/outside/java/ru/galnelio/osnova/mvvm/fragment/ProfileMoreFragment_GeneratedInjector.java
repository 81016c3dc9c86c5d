/*
 * Declares the one method a component calls to fill a ProfileMoreFragment's injected fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface ProfileMoreFragment_GeneratedInjector {
  void inject(ProfileMoreFragment profileMoreFragment);
}
