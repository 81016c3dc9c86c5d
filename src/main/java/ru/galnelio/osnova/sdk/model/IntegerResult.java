package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link Integer}.
 */
public class IntegerResult extends OsnovaResult<Integer> {
}
