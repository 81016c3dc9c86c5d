/*
 * Declares the single method that fills MessengerChatFragment's injected members.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface MessengerChatFragment_GeneratedInjector {
  void inject(MessengerChatFragment messengerChatFragment);
}
