package com.raizlabs.android.dbflow.config;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.CategoryItem_Table;
import mobi.belmevex.easykorean.model.word.WordReviewItem_Table;

/**
 * Definition of the WordReviewDB database "wordsreview" (written by hand, as DBFlow generates it):
 * the tables `category` and `word_review`.
 */
public final class WordReviewDB_Database extends DatabaseDefinition {

    public WordReviewDB_Database(DatabaseHolder holder) {
        holder.putDatabase(this);
        addModelAdapter(new CategoryItem_Table(this), holder);
        addModelAdapter(new WordReviewItem_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return WordReviewDB.class;
    }

    @Override
    public final String getDatabaseName() {
        return "wordsreview";
    }

    @Override
    public final int getDatabaseVersion() {
        return WordReviewDB.VERSION;
    }
}
