/*
 * Bundles an EntryKey with a native flag, an EntryModel action and an optional comment id, with
 * equality and hashing over all four fields.
 */
package ru.galnelio.osnova.modules.entries

import ru.galnelio.osnova.mvvm.model.EntryModel

class EntryObject(
    val entryKey: EntryKey,
    val isNative: Boolean?,
    val action: EntryModel.Action,
    val commentId: Int?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryObject) return false

        if (entryKey != other.entryKey) return false
        // Nullable Booleans compare by value, so null and false count as different.
        if (isNative != other.isNative) return false
        if (action != other.action) return false
        if (commentId != other.commentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entryKey.hashCode()
        // Null isNative and null commentId both hash as 0, which stays consistent with equals.
        result = 31 * result + (isNative?.hashCode() ?: 0)
        result = 31 * result + action.hashCode()
        result = 31 * result + (commentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EntryObject(entryKey=$entryKey, isNative=$isNative, action=$action, commentId=$commentId)"
    }

}
