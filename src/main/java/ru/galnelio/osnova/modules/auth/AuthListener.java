/*
 * Single-method callback, onAuthChanged, that passes no data to its listener.
 */
package ru.galnelio.osnova.modules.auth;

public interface AuthListener {
	void onAuthChanged();
}
