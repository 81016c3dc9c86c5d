package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link String}.
 */
public class StringResult extends OsnovaResult<String> {
}
