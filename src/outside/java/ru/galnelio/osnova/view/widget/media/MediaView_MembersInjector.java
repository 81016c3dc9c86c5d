package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

public final class MediaView_MembersInjector implements MembersInjector<MediaView> {
  /**
   * Assigns the field directly, so MediaView.scope must stay non-private and non-final.
   */
  public static void injectScope(MediaView instance, CoroutineScope scope) {
    instance.scope = scope;
  }
}
