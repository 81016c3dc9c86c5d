/*
 * Empty final class with no fields or methods; it binds nothing.
 */
package ru.galnelio.osnova.databinding;

public final class ListitemCoubSourceBinding {
}
