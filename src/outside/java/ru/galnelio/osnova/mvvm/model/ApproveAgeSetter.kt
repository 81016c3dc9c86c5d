/*
 * Sets the adult flag to true in the model's auth, passing null first.
 */
package ru.galnelio.osnova.mvvm.model

internal class ApproveAgeSetter(private val model: EntryModel) {
	operator fun invoke() {
		model.auth.setAdult(null, true)
	}
}
