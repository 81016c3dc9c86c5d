/*
 * Maps the social login type strings to enum constants and looks them up by that string.
 */
package ru.galnelio.osnova.modules.auth

enum class Socials(val value: String) {

    TWITTER("twitter"),
    VK("vk"),
    FACEBOOK("facebook"),
    GOOGLE("googleplus"),
    EMAIL("email"),
    APPLE("apple"),
    NONE("none");

    companion object {

        private val valuesByKey = values().associateBy { it.value }

        /**
         * Returns null for any string that matches no constant's value exactly.
         */
        fun fromValue(type: String) = valuesByKey[type]
    }
}
