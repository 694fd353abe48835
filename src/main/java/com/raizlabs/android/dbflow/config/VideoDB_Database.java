package com.raizlabs.android.dbflow.config;

import mobi.belmevex.easykorean.database.VideoDB;
import mobi.belmevex.easykorean.model.videos.VideoItem_Table;

/**
 * Definition of the VideoDB database (written by hand, as DBFlow generates it): the table `video`.
 */
public final class VideoDB_Database extends DatabaseDefinition {

    public VideoDB_Database(DatabaseHolder holder) {
        holder.putDatabase(this);
        addModelAdapter(new VideoItem_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return VideoDB.class;
    }

    @Override
    public final String getDatabaseName() {
        return "VideoDB";
    }

    @Override
    public final int getDatabaseVersion() {
        return VideoDB.VERSION;
    }
}
