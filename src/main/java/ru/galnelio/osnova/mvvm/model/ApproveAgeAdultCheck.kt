/*
 * Marks the subsite adult via the API and returns the reported flag, or null without a result.
 */
package ru.galnelio.osnova.mvvm.model

internal class ApproveAgeAdultCheck(private val model: EntryModel) {
	suspend operator fun invoke(): Boolean? {
		val response = model.api.methodsV2.subsiteSetIsAdult(true)
		val result = response.result
		return result?.isAdult
	}
}
