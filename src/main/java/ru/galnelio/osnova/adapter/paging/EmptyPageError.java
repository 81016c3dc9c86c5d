/*
 * Declares a final Error subclass that adds no fields or behaviour.
 */
package ru.galnelio.osnova.adapter.paging;

public final class EmptyPageError extends Error {}
