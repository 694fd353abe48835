package com.raizlabs.android.dbflow.config;

/**
 * Written by hand in the form that DBFlow's annotation processor generates (no processor runs in this
 * build): every database of the app. FlowManager.init loads this class by its name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new DictOfflineDB_Database(this);
        new EasyNewsDB_Database(this);
        new NewsOfflineDB_Database(this);
        new VideoDB_Database(this);
        new WordReviewDB_Database(this);
    }
}
