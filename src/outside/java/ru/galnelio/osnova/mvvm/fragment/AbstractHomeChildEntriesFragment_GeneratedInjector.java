package ru.galnelio.osnova.mvvm.fragment;

/**
 * Responsible for making dependency injection available from within {@link
 * Fragment} subclasses.
 */
public interface AbstractHomeChildEntriesFragment_GeneratedInjector {
  /**
   * The object returned by k() is cast to this type before injecting.
   */
  void injectFragment(AbstractHomeChildEntriesFragment abstractHomeChildEntriesFragment);
}
