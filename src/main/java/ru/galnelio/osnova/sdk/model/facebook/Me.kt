package ru.galnelio.osnova.sdk.model.facebook

/**
 * The Facebook profile ("me") response. Callers only check that the response parses into it.
 */
class Me
