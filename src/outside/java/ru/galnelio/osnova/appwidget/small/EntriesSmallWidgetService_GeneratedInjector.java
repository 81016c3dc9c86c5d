/*
 * Injection callback that the Hilt base class calls on its component for
 * EntriesSmallWidgetService.
 */
package ru.galnelio.osnova.appwidget.small;

public interface EntriesSmallWidgetService_GeneratedInjector {
  void inject(EntriesSmallWidgetService entriesSmallWidgetService);
}
