/*
 * Deserializes Subsite.BannedInfo, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.Subsite

class BannedInfoAdapter : ObjectOrNullAdapter<Subsite.BannedInfo>(Subsite.BannedInfo::class.java)
