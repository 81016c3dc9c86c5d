package ru.galnelio.osnova.common.util.helper.preferences;

import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnum;

/**
 * Each key is the prefix plus the constant name, for example "SDK_DEVICE_TOKEN".
 */
public enum SharedPreferencesEnumSDK implements SharedPreferencesEnum {
	DEVICE_TOKEN;

	/**
	 * Возвращает ключ преференса
	 *
	 * @return ключ
	 */
	@Override
	public String getKey() {
		// Renaming a constant changes its key, so values stored under the old name are no longer
		// found.
		return getPrefix() + name();
	}

	/**
	 * Возвращает префикс преференса
	 *
	 * @return префикс
	 */
	public String getPrefix() {
		return "SDK_";
	}
}
