/*
 * Subclasses style.BaseStyle; the constructor keeps neither the flag nor the two ints.
 */
package model;

public final class StyleB extends style.BaseStyle {
	public StyleB(boolean matter, int start, int end) {
	}
}
