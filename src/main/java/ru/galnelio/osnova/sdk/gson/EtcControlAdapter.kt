/*
 * Deserializes EtcControls, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.EtcControls

class EtcControlAdapter : ObjectOrNullAdapter<EtcControls>(EtcControls::class.java)
