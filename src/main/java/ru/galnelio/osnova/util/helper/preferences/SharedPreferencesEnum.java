/*
 * Contract for preference keys: each implementation supplies the exact string stored.
 */
package ru.galnelio.osnova.util.helper.preferences;

public interface SharedPreferencesEnum {

    String getKey();

}
