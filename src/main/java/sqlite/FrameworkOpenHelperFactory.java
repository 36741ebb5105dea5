/*
 * Builds a FrameworkOpenHelper from each configuration, passing its context, name, callback and
 * no-backup-directory flag unchanged.
 */
package sqlite;

import sqlitedb.OpenHelper;

public final class FrameworkOpenHelperFactory implements OpenHelper.Factory {
    public FrameworkOpenHelperFactory() {
    }

    @Override
    public OpenHelper create(OpenHelper.Configuration configuration) {
        return new FrameworkOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory);
    }
}
