/*
 * A final style.BaseStyle subclass whose constructor stores none of its three arguments.
 */
package model;

public final class StyleA extends style.BaseStyle {
	public StyleA(boolean matter, int start, int end) {
	}
}
