/*
 * Declares the inject method that Hilt_AppLinksActivity.inject() calls on the cast result of k().
 */
package ru.galnelio.osnova.view.activity;

public interface AppLinksActivity_GeneratedInjector {
  void inject(AppLinksActivity appLinksActivity);
}
