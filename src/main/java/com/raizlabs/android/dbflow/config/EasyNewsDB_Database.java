package com.raizlabs.android.dbflow.config;

import mobi.belmevex.easykorean.database.EasyNewsDB;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord_Table;

/**
 * Definition of the EasyNewsDB database (written by hand, as DBFlow generates it): the table
 * `history_word`.
 */
public final class EasyNewsDB_Database extends DatabaseDefinition {

    public EasyNewsDB_Database(DatabaseHolder holder) {
        holder.putDatabase(this);
        addModelAdapter(new HistoryWord_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return EasyNewsDB.class;
    }

    @Override
    public final String getDatabaseName() {
        return "EasyNewsDB";
    }

    @Override
    public final int getDatabaseVersion() {
        return EasyNewsDB.VERSION;
    }
}
