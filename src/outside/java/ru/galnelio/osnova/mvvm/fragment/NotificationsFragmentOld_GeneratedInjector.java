/*
 * Declares the one method that injects dependencies into NotificationsFragmentOld.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface NotificationsFragmentOld_GeneratedInjector {
  void inject(NotificationsFragmentOld notificationsFragmentOld);
}
