/*
 * Injection entry point that Hilt_OsnovaMediaView uses to inject an OsnovaMediaView.
 */
package ru.galnelio.osnova.view.widget.media;

public interface OsnovaMediaView_GeneratedInjector {
  void injectOsnovaMediaView(OsnovaMediaView osnovaMediaView);
}
