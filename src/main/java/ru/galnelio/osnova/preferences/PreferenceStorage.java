package ru.galnelio.osnova.preferences;

/**
 * Хранилище значений
 */
public interface PreferenceStorage {
}
