/*
 * Extends style.BaseStyle with a constructor that keeps none of its arguments.
 */
package model;

public final class StyleD extends style.BaseStyle {
	public StyleD(boolean matter, int start, int end) {
	}
}
