package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * Setters assign fields directly, so PhotoView's scope and storage must stay non-private and
 * non-final.
 */
public final class PhotoView_MembersInjector implements MembersInjector<PhotoView> {
  public static void injectScope(PhotoView instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectStorage(PhotoView instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }
}
