/*
 * Declares the one method that injects dependencies into a JobsFragment.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface JobsFragment_GeneratedInjector {
  void inject(JobsFragment jobsFragment);
}
