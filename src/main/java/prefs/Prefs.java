/*
 * Declares each setting with its key and its default, and load copies the stored values from a
 * SharedPreferences into those entries. Until load runs, every value is its field's default, and
 * the entries are public for other classes to read and change.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * The app's settings; each entry holds its default until load reads the stored value.
 */
public final class Prefs {
	public final PrefEntry<Boolean> assetsCopied    = new PrefEntry<>("assets_copied", false);
	public final PrefEntry<Integer> modelIndex      = new PrefEntry<>("model", 0);
	/** Position in printing_groups: 0 is no grouping, n groups n + 2 letters. */
	public final PrefEntry<Integer> maxCount        = new PrefEntry<>("group", 3);
	/** Ads still on: nothing bought. */
	public final PrefEntry<Boolean> adsOn           = new PrefEntry<>("show_ads", true);
	public final PrefEntry<Boolean> soundOn         = new PrefEntry<>("sound", true);
	public final PrefEntry<Integer> lastVersionCode = new PrefEntry<>("last_version_code", 0);
	public final PrefEntry<Boolean> introShown      = new PrefEntry<>("intro_shown", false);
	public final PrefEntry<Boolean> guideOpened     = new PrefEntry<>("guide_opened", false);

	/**
	 * Each read passes the same default as its field initialiser, so a missing key leaves the
	 * value as it started. For example, an unset group key gives maxCount 3, which groups five
	 * letters.
	 */
	public final void load(SharedPreferences prefs) {
		assetsCopied.value    = prefs.getBoolean(assetsCopied.key, false);
		modelIndex.value      = prefs.getInt(modelIndex.key, 0);
		maxCount.value        = prefs.getInt(maxCount.key, 3);
		adsOn.value           = prefs.getBoolean(adsOn.key, true);
		soundOn.value         = prefs.getBoolean(soundOn.key, true);
		lastVersionCode.value = prefs.getInt(lastVersionCode.key, 0);
		introShown.value      = prefs.getBoolean(introShown.key, false);
		guideOpened.value     = prefs.getBoolean(guideOpened.key, false);
	}
}
