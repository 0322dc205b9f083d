/*
 * Pairs a preference key with a mutable value that load overwrites.
 */
package prefs;

/**
 * One stored preference: the key it is kept under and the value last loaded.
 */
public final class PrefEntry<T> {
	public final String key;
	public T value;

	PrefEntry(String key, T value) {
		this.key = key;
		this.value = value;
	}
}
