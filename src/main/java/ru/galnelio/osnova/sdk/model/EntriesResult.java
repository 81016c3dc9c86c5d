package ru.galnelio.osnova.sdk.model;

import java.util.ArrayList;

/**
 * Специализированный результат {@link ArrayList<Entry>}.
 */
public class EntriesResult extends OsnovaResult<ArrayList<Entry>> {
}
