/*
 * Implemented by the generated component to inject dependencies into a CoubFullView.
 */
package ru.galnelio.osnova.view.fullscreen;

public interface CoubFullView_GeneratedInjector {
  void injectCoubFullView(CoubFullView coubFullView);
}
