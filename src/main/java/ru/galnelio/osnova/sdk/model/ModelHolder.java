/*
 * Final class with no members, so it holds no state or behaviour.
 */
package ru.galnelio.osnova.sdk.model;

public final class ModelHolder {
}
