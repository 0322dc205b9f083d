/*
 * Final style.BaseStyle subclass; its constructor discards the flag and both int arguments.
 */
package model;

public final class StyleC extends style.BaseStyle {
	public StyleC(boolean matter, int start, int end) {
	}
}
