/*
 * Adapts the model's newCommentIds to an Int-to-Boolean predicate that marks those item ids as
 * selected.
 */
package ru.galnelio.osnova.mvvm.model

class EntryModelItemSelected(
    private val model: EntryModel
) : ((Int) -> Boolean) {
    fun isItemSelected(itemId: Int) = model.newCommentIds.contains(itemId)
    override fun invoke(itemId: Int) = isItemSelected(itemId)
}
