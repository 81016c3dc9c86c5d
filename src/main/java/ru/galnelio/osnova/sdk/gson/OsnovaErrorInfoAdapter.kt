/*
 * Deserializes OsnovaErrorInfo, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo

class OsnovaErrorInfoAdapter : ObjectOrNullAdapter<OsnovaErrorInfo>(OsnovaErrorInfo::class.java)
