package ru.galnelio.osnova.sdk.model;

import java.util.ArrayList;

/**
 * Специализированный результат {@link ArrayList<Notification>}.
 */
public class NotificationsResult extends OsnovaResult<ArrayList<Notification>> {
}
