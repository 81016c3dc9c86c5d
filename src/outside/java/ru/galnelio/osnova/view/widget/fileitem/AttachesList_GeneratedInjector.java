/*
 * Contract through which the view component injects dependencies into an AttachesList.
 */
package ru.galnelio.osnova.view.widget.fileitem;

public interface AttachesList_GeneratedInjector {
  void inject(AttachesList attachesList);
}
