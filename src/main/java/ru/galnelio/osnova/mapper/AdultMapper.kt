/*
 * Builds an AdultModel from an AdultResult by carrying over only its isAdult flag, and is
 * available through constructor injection.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.AdultModel
import ru.galnelio.osnova.sdk.model.results.AdultResult

class AdultMapper @Inject constructor(): Mapper<AdultResult, AdultModel> {

    override fun convert(data: AdultResult): AdultModel {
        return AdultModel(
            data.isAdult
        )
    }
}
