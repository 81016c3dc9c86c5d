/*
 * Immutable wrapper around one int counter. Its equality, hash and text form come from that value
 * alone, so two instances with the same counter are interchangeable.
 */
package ru.galnelio.osnova.models;

public final class CounterModel {
	private final int counter;

	public CounterModel(int counter) {
		super();
		this.counter = counter;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof CounterModel)) {
			return false;
		}

		CounterModel countermodel = (CounterModel) other;
		return this.counter == countermodel.counter;
	}

	public final int getCounter() {
		return this.counter;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(this.counter);
	}

	@Override
	public String toString() {
		return "CounterModel(counter=" + this.counter + ')';
	}
}
