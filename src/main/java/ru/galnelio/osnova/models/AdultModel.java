/*
 * Immutable holder of one boolean flag, read through getAdult. equals, hashCode and toString all
 * come from that single field, so two instances with the same flag are equal and hash alike.
 */
package ru.galnelio.osnova.models;

public final class AdultModel {
	private final boolean isAdult;

	public AdultModel(boolean isAdult) {
		super();
		this.isAdult = isAdult;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof AdultModel)) {
			return false;
		}

		AdultModel adultmodel = (AdultModel) other;
		return this.isAdult == adultmodel.isAdult;
	}

	public final boolean getAdult() {
		return this.isAdult;
	}

	@Override
	public int hashCode() {
		return this.isAdult ? 1 : 0;
	}

	@Override
	public String toString() {
		return "AdultModel(isAdult=" + this.isAdult + ')';
	}
}
