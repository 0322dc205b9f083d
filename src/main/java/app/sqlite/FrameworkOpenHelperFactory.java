/*
 * Builds a FrameworkSupportOpenHelper from a Configuration's context, name, callback and noBackup
 * flag; the helper opens nothing until it is first used.
 */
package app.sqlite;

import sqlite.Configuration;
import sqlite.OpenHelper;
import sqlite.OpenHelperFactory;

public final class FrameworkOpenHelperFactory
implements OpenHelperFactory {

	/**
	 * Default constructor
	 */
	public FrameworkOpenHelperFactory() {}

	/* (non-Javadoc)
	 * @see sqlite.OpenHelperFactory#newOpenHelper(sqlite.Configuration)
	 */
	@Override
	public final OpenHelper newOpenHelper(Configuration configuration) {
		return new FrameworkSupportOpenHelper(
			configuration.context, configuration.name, configuration.callback, configuration.noBackup);
	}
}
