/*
 * Deserializes Booster, mapping any JSON value that isn't an object to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.Booster

class BoosterAdapter : ObjectOrNullAdapter<Booster>(Booster::class.java)
