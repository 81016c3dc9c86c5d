/*
 * Interface that Hilt_AuthRefreshFragment casts its component to in order to inject an
 * AuthRefreshFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface AuthRefreshFragment_GeneratedInjector {
  void injectAuthRefreshFragment(AuthRefreshFragment authRefreshFragment);
}
