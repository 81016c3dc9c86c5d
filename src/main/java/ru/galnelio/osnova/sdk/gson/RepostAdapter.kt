/*
 * Deserializes Entry.Repost, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.Entry

class RepostAdapter : ObjectOrNullAdapter<Entry.Repost>(Entry.Repost::class.java)
