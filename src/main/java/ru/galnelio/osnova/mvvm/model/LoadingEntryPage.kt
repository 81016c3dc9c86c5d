package ru.galnelio.osnova.mvvm.model

internal class LoadingEntryPage(
	private val cached: Boolean,
	private val model: EntryModel
) {
	// Reads the stored layout, or fetches it and stores it for the next time
	suspend operator fun invoke() = if (cached) {
		model.layout.readLayout(model.entry?.html?.version, model.entry?.html?.layout)
	} else {
		val response = model.api.methods.layout(model.entry?.html?.version.toString())
		val entry = response.result
		// Stored under the version the server returned, which is what later lookups compare
		// against.
		model.layout.saveLayout(entry?.version.toString(), entry?.html)
		entry?.html
	}
}
