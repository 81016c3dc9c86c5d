/*
 * Contract for setting a MusicService's dependencies; Hilt_MusicService casts its component to
 * this type.
 */
package ru.galnelio.osnova.service;

public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
