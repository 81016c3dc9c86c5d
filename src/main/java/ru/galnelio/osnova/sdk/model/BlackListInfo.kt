/*
 * Groups five maps from integer id to a boolean flag, each starting empty unless passed in.
 */
package ru.galnelio.osnova.sdk.model

import java.util.HashMap

data class BlackListInfo(
    val entries: HashMap<Int, Boolean> = HashMap(),
    val reports: HashMap<Int, Boolean> = HashMap(),
    val mutedAuthors: HashMap<Int, Boolean> = HashMap(),
    val mutedSubsites: HashMap<Int, Boolean> = HashMap(),
    val subscribedSubsites: HashMap<Int, Boolean> = HashMap()
)
