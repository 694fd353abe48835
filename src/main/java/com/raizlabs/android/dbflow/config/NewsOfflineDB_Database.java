/*
 * Registers the NewsOfflineDB database with DBFlow's holder under the name "NewsOfflineDB", takes
 * its version from NewsOfflineDB.VERSION, and attaches a model adapter for each of its three
 * tables so queries on those models resolve to this database.
 */
package com.raizlabs.android.dbflow.config;

import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.model.news.FavoriteNewsItem_Table;
import mobi.belmevex.easykorean.model.news.NewsTranslationItem_Table;
import mobi.belmevex.easykorean.model.news.SeenNewsItem_Table;

/**
 * Definition of the NewsOfflineDB database (written by hand, as DBFlow generates it): the tables
 * `favorite_news`, `news_translation` and `seen_news`.
 */
public final class NewsOfflineDB_Database extends DatabaseDefinition {

    public NewsOfflineDB_Database(DatabaseHolder holder) {
        // The definition is put into the holder before the adapters are added, and each adapter
        // gets both this definition and the holder.
        holder.putDatabase(this);
        addModelAdapter(new FavoriteNewsItem_Table(this), holder);
        addModelAdapter(new NewsTranslationItem_Table(this), holder);
        addModelAdapter(new SeenNewsItem_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return NewsOfflineDB.class;
    }

    @Override
    public final String getDatabaseName() {
        return "NewsOfflineDB";
    }

    @Override
    public final int getDatabaseVersion() {
        return NewsOfflineDB.VERSION;
    }
}
