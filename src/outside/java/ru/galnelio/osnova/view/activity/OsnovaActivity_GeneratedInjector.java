package ru.galnelio.osnova.view.activity;

/**
 * Hilt_OsnovaActivity casts the result of k() to this type before injecting.
 */
public interface OsnovaActivity_GeneratedInjector {
  void inject(OsnovaActivity osnovaActivity);
}
