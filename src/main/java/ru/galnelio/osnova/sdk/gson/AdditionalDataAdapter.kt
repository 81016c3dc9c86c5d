/*
 * Deserializes ExternalService.AdditionalData, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.ExternalService

class AdditionalDataAdapter : ObjectOrNullAdapter<ExternalService.AdditionalData>(ExternalService.AdditionalData::class.java)
