package ru.galnelio.osnova.util

import kotlin.properties.PropertyDelegateProvider

/**
 * Binds a property (`val x: T by provider`) to a [Lazy] built from the owner and the property,
 * usually reading the argument stored under the property's name.
 */
interface LazyProvider<A, T> : PropertyDelegateProvider<A, Lazy<T>>
