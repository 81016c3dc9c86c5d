/*
 * Declares the one method that injects dependencies into MessengerChannelsFragment instances.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface MessengerChannelsFragment_GeneratedInjector {
  void inject(MessengerChannelsFragment messengerChannelsFragment);
}
