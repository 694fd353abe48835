package com.raizlabs.android.dbflow.config;

import mobi.belmevex.easykorean.database.DictOfflineDB;

/**
 * Definition of the DictOfflineDB database (written by hand, as DBFlow generates it). It has no
 * table of its own: AnalyticsApp points it at the downloaded dictionary file by DatabaseConfig.
 */
public final class DictOfflineDB_Database extends DatabaseDefinition {

    public DictOfflineDB_Database(DatabaseHolder holder) {
        holder.putDatabase(this);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return DictOfflineDB.class;
    }

    @Override
    public final String getDatabaseName() {
        return "DictOfflineDB";
    }

    @Override
    public final int getDatabaseVersion() {
        return DictOfflineDB.VERSION;
    }
}
