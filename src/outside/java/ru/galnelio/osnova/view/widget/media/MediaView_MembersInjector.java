/*
 * Fills the scope field of an already-built MediaView: injectMembers takes one CoroutineScope from
 * the stored provider and hands it to the static setter, which callers holding a scope can also
 * use directly.
 */
package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class MediaView_MembersInjector implements MembersInjector<MediaView> {
  private final Provider<CoroutineScope> scopeProvider;

  public MediaView_MembersInjector(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public void injectMembers(MediaView instance) {
    // get() runs on each injectMembers call, so each injection stores whatever the provider yields
    // at that moment.
    injectScope(instance, scopeProvider.get());
  }

  /**
   * Assigns the field directly, so MediaView.scope must stay non-private and non-final.
   */
  public static void injectScope(MediaView instance, CoroutineScope scope) {
    instance.scope = scope;
  }
}
