package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link Boolean}.
 */
public class BooleanResult extends OsnovaResult<Boolean> {
}
