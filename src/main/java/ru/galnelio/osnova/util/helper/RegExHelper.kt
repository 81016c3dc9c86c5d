package ru.galnelio.osnova.util.helper

import android.net.Uri
import android.util.Patterns
import java.util.regex.Pattern

object RegExHelper {
    /** A web address, with or without a scheme, e.g. "example.com/a" or "https://example.com". */
    val URL_PATTERN: Pattern = Patterns.WEB_URL

    val EMAIL: Pattern = Patterns.EMAIL_ADDRESS

    /** An http(s) link up to the next whitespace; a bare "http://" does not match. */
    val linkPattern: Pattern = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE)

    /**
     * One character a display name may not hold: anything but letters, digits, space, '.', '_'
     * and '-'. find() on a name is true when the name holds such a character.
     */
    val pattern: Pattern = Pattern.compile("[^\\p{L}\\p{N} ._-]")

    /** A quoted line: a leading '>' marker and the rest of that line. */
    val QUOTE_2: Pattern = Pattern.compile("^>.*$", Pattern.MULTILINE)

    /**
     * The host of url, e.g. "https://www.Example.com/a" gives "Example.com", or "www.Example.com"
     * with withoutWww false. An address without a scheme is read as http; null or no host gives "".
     */
    fun getDomain(url: String?, withoutWww: Boolean = true): String {
        if (url.isNullOrEmpty()) return ""
        val host = Uri.parse(if (url.contains("://")) url else "http://$url").host ?: return ""
        return if (withoutWww) host.removePrefix("www.") else host
    }
}
