/*
 * Implemented by the generated component to inject dependencies into a CoubView.
 */
package ru.galnelio.osnova.view;

public interface CoubView_GeneratedInjector {
  void injectCoubView(CoubView coubView);
}
