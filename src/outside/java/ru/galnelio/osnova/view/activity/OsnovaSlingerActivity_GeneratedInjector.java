package ru.galnelio.osnova.view.activity;

/**
 * Hilt_OsnovaSlingerActivity casts the result of k() to this type before injecting.
 */
public interface OsnovaSlingerActivity_GeneratedInjector {
  void inject(OsnovaSlingerActivity osnovaSlingerActivity);
}
