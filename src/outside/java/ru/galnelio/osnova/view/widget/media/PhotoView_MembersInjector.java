/*
 * Supplies a PhotoView with its coroutine scope and preference storage after the view has been
 * built. The constructor only keeps the two providers, and injectMembers reads one value from each
 * and assigns scope before storage through the static setters.
 */
package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * Setters assign fields directly, so PhotoView's scope and storage must stay non-private and
 * non-final.
 */
public final class PhotoView_MembersInjector implements MembersInjector<PhotoView> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SharedPreferenceStorage> storageProvider;

  public PhotoView_MembersInjector(Provider<CoroutineScope> scopeProvider,
      Provider<SharedPreferenceStorage> storageProvider) {
    this.scopeProvider = scopeProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public void injectMembers(PhotoView instance) {
    // The steps run in sequence, so if a provider's get() throws, storage after it stays
    // unassigned.
    injectScope(instance, scopeProvider.get());
    injectStorage(instance, storageProvider.get());
  }

  public static void injectScope(PhotoView instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectStorage(PhotoView instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }
}
