/*
 * Enumerates two configuration constants, Normal and PreferFirstObserver, with no behaviour
 * attached.
 */
package ru.galnelio.osnova.livedata;

public enum LiveEventConfig {
    Normal,
    PreferFirstObserver,
}
