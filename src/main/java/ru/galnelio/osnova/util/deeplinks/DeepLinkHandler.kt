package ru.galnelio.osnova.util.deeplinks

interface DeepLinkHandler {
    /**
     * List of deeplink rules
     */
    val rules: List<Rule>

    /**
     * Single deeplink rule
     * @param patterns list of url patterns that this rule will handle
     * @param priority rule priority
     */
    abstract class Rule(val patterns: List<Pattern>, private val priority: Int = 0) {
        // Rules built from varargs always get the default priority of 0.
        constructor(vararg patterns: Pattern) : this(patterns.asList())

        /**
         * @param groupedUrlData List<Pair<[Pattern], list of regex matched groups>>
         * @param callback [NavigationCallback], use this object for screen navigation
         * @return true if url was handled by this handler, false otherwise
         */
        open suspend fun handle(
            groupedUrlData: List<Pair<Pattern, List<String>>>,
            callback: NavigationCallback
        ): Boolean {
            // Patterns are tried in list order, and the first match stops the loop, so later
            // patterns are never checked.
            groupedUrlData.forEach { (pattern, groups) ->
                if (matches(pattern, groups, callback)) return true
            }

            // Also reached for an empty list or when the default matches, which is always false,
            // is not overridden.
            return false
        }

        /**
         * Single [Pattern] testing function
         *
         * @param pattern matched url pattern
         * @return true if url was matched by current [Pattern]
         * @see Pattern.buildRegex
         * @see handle
         */
        open suspend fun matches(
            pattern: Pattern,
            groups: List<String>,
            callback: NavigationCallback
        ): Boolean = false
    }
}
