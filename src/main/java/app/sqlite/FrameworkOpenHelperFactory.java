package app.sqlite;

import sqlite.Configuration2;
import sqlite.OpenHelper;
import sqlite.OpenHelperFactory;

public final class FrameworkOpenHelperFactory
implements OpenHelperFactory {

	/**
	 * Default constructor
	 */
	public FrameworkOpenHelperFactory() {}

	/* (non-Javadoc)
	 * @see sqlite.OpenHelperFactory#newOpenHelper(sqlite.Configuration2)
	 */
	@Override
	public final OpenHelper newOpenHelper(Configuration2 configuration) {
		return new FrameworkSupportOpenHelper(
			configuration.context, configuration.name, configuration.callback, configuration.noBackup);
	}
}
