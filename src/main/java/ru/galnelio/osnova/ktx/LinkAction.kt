package ru.galnelio.osnova.ktx

/**
 * How a link opens: in the external browser (NORMAL) or in a Chrome Custom Tab when one is
 * available and enabled (CHROME_CUSTOM_TABS).
 */
enum class LinkAction {
    NORMAL,
    CHROME_CUSTOM_TABS
}
