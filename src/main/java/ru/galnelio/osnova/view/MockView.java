/*
 * Declares two no-argument callbacks, reset and refresh, for an implementing view to supply.
 */
package ru.galnelio.osnova.view;

public interface MockView {
    void reset();
    void refresh();
}
