/*
 * Copies the description and blur flag from a BlurNsfwResult into a new BlurNsfwModel, field for
 * field.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.BlurNsfwModel
import ru.galnelio.osnova.sdk.model.results.BlurNsfwResult

class BlurNsfwMapper @Inject constructor(): Mapper<BlurNsfwResult, BlurNsfwModel> {
    override fun convert(data: BlurNsfwResult): BlurNsfwModel {
        return BlurNsfwModel(data.description, data.isBlurNsfw)
    }
}
