/*
 * Declares the single inject method that Hilt_AuthFragment calls on its generated component,
 * passing itself.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface AuthFragment_GeneratedInjector {
  void inject(AuthFragment authFragment);
}
