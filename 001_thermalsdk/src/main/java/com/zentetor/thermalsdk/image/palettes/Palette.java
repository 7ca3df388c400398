package com.zentetor.thermalsdk.image.palettes;

/**
 * Represents a linear color mapping with each color channel represented as function of temperature.
 *
 */
public final class Palette {
	/**
	 * Private, so only this class can construct a palette directly.
	 */
	private Palette(String name, boolean inverted) {
		this.name = name;
		this.inverted = inverted;
	}

	/**
	 * @return The name of the palette. Useful for UI display.
	 */
	public final String name;

	/**
	 * @return Whether the palette is inverted or not.
	 */
	public final boolean inverted;

	/**
	 * Returns an inverted version of this palette
	 *
	 * @return An inverted palette
	 */
	public Palette getInverted() {
		// Returns a new object with the same name and the flag flipped, leaving this instance
		// unchanged. Because equals is not overridden, two palettes with equal fields are still
		// not equal.
		return new Palette(this.name, !this.inverted);
	}

	/**
	 * @return A string representation of this palette
     */
	public String toString() {
		return "Palette{" +
				"name='" + name + '\'' +
				", inverted=" + inverted +
				'}';
	}
};
