package ru.galnelio.osnova.sdk.model;

import java.util.HashMap;

/**
 * Специализированный результат {@link HashMap<String,EntryBundle>}.
 */
public class EntryBundleResult extends OsnovaResult<HashMap<String,EntryBundle>> {
}
