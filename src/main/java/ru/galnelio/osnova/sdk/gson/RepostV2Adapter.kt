/*
 * Deserializes EntryV2.Repost, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.EntryV2

class RepostV2Adapter : ObjectOrNullAdapter<EntryV2.Repost>(EntryV2.Repost::class.java)
