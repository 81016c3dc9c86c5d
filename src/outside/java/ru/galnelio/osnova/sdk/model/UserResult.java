package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link User}.
 */
public class UserResult extends OsnovaResult<User> {
}
