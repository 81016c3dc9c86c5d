package ru.galnelio.osnova.preferences.enums;

/**
 * Управляет настройками мессенджера
 */
public enum SharedPreferencesEnumMessenger {

    /**
     * хранит номер последнего отправленного нотификейшена
     */
    NOTIFICATION_LAST_NEW_MESSAGE_ID;

    /**
     * The key is "MESSENGER_NOTIFICATION_LAST_NEW_MESSAGE_ID". Renaming the constant loses the
     * stored value.
     */
    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "MESSENGER_";
    }

}
