/*
 * Injection callback that the Hilt base class calls on its component for
 * EntriesSmallWidgetProvider.
 */
package ru.galnelio.osnova.appwidget.small;

public interface EntriesSmallWidgetProvider_GeneratedInjector {
  void inject(EntriesSmallWidgetProvider entriesSmallWidgetProvider);
}
