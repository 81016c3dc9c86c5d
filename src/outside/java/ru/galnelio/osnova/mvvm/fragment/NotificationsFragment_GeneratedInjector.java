/*
 * Declares the single method that fills NotificationsFragment's injected members.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface NotificationsFragment_GeneratedInjector {
  void inject(NotificationsFragment notificationsFragment);
}
