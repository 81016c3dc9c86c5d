/*
 * Implemented by the generated component to inject dependencies into a CoubFullScreenActivity.
 */
package ru.galnelio.osnova.view.activity;

public interface CoubFullScreenActivity_GeneratedInjector {
  void injectActivity(CoubFullScreenActivity activity);
}
