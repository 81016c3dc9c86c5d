/*
 * Turns a URL pattern into an anchored regex string for a web host or an app link scheme.
 */
package ru.galnelio.osnova.util.deeplinks

sealed class Pattern(
    private val hostPattern: String = "",
    private val appLinkPattern: String = ""
) {
    /**
     * hostPattern wins when both are set: host "a.b" with hostPattern "x" gives "^https?://a.b/x".
     */
    fun buildRegex(host: String, appLinksScheme: String): String = when {
        hostPattern.isNotEmpty() -> "^https?://$host/$hostPattern"
        appLinkPattern.isNotEmpty() -> "^$appLinksScheme://$appLinkPattern"
        else -> throw Exception("hostPattern and appLinkPattern are empty")
    }

    companion object {
    }
}
