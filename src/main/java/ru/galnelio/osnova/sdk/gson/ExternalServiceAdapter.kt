/*
 * Deserializes ExternalService, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.ExternalService

class ExternalServiceAdapter : ObjectOrNullAdapter<ExternalService>(ExternalService::class.java)
