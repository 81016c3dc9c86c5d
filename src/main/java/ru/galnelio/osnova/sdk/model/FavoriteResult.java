package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link OsnovaResult<Boolean>}.
 */
public class FavoriteResult extends OsnovaResult<OsnovaResult<Boolean>> {
}
