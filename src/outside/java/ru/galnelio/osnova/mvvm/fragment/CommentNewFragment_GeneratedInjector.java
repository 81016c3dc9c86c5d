/*
 * Declares the single inject method that Hilt_CommentNewFragment calls on its generated component,
 * passing itself.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface CommentNewFragment_GeneratedInjector {
  void inject(CommentNewFragment commentNewFragment);
}
