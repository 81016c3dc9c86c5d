/*
 * Injection callback that the Hilt base class calls on its component for EntriesBigWidgetService.
 */
package ru.galnelio.osnova.appwidget.big;

public interface EntriesBigWidgetService_GeneratedInjector {
  void inject(EntriesBigWidgetService entriesBigWidgetService);
}
