package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link OsnovaResult<Boolean>}.
 */
public class PaymentsCheckResult extends OsnovaResult<OsnovaResult<Boolean>> {
}
