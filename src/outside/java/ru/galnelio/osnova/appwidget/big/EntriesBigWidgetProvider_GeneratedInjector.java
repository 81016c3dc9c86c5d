/*
 * Injection callback that the Hilt base class calls on its component for EntriesBigWidgetProvider.
 */
package ru.galnelio.osnova.appwidget.big;

public interface EntriesBigWidgetProvider_GeneratedInjector {
  void inject(EntriesBigWidgetProvider entriesBigWidgetProvider);
}
