/*
 * Plain enum of four favourite kinds, carrying no string value or key, unlike its siblings.
 */
package ru.galnelio.osnova.sdk.enums;

public enum FaveType {
	NONE,
	ENTRY,
	COMMENT,
	SUBSITE
}
