/*
 * Empty marker event; subscribers react to its class alone, since it carries no data.
 */
package ru.elbevik.app.torravo.util.otto;

public class NewsSettingsChangedEvent
{
    /**
     * Отсутствуют параметры
     */
}
