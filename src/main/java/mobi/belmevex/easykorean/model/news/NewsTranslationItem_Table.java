/*
 * DBFlow's ModelAdapter saves and loads NewsTranslationItem rows through these methods. Insert
 * binds id, authors, json and date in column order; update binds all four and then id again for
 * its WHERE; delete binds only id. Because the key joins article and language, each such pair has
 * at most one row, and an update for a pair rewrites that row. loadFromCursor fills a blank model
 * from newInstance by column name. exists counts the rows that match getPrimaryConditionClause.
 */
package mobi.belmevex.easykorean.model.news;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Adapter for `news_translation`. The primary key is the TEXT column `id`, the article's id and the
 * language code joined by "|"; `json` holds the article's translations in that language,
 * `authors` the ids of their authors as ",12,34," and `date` when they were kept, in epoch
 * milliseconds.
 */
public final class NewsTranslationItem_Table extends ModelAdapter<NewsTranslationItem> {

    public static final Property<String> id = new Property(NewsTranslationItem.class, "id");

    /**
     * The authors text is stored and read back as given; nothing here splits it.
     */
    public static final Property<String> authors = new Property(NewsTranslationItem.class, "authors");

    public static final Property<String> json = new Property(NewsTranslationItem.class, "json");

    /**
     * Typed Long because the column is INTEGER and the model field a primitive long.
     */
    public static final Property<Long> date = new Property(NewsTranslationItem.class, "date");

    /**
     * Same order as the columns of the insert, update and creation queries.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, authors, json, date};

    public NewsTranslationItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<NewsTranslationItem> getModelClass() {
        return NewsTranslationItem.class;
    }

    @Override
    public final String getTableName() {
        return "`news_translation`";
    }

    @Override
    public final NewsTranslationItem newInstance() {
        return new NewsTranslationItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "authors" and "`authors`" both match
        // their case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`authors`": {
                return authors;
            }
            case "`json`": {
                return json;
            }
            case "`date`": {
                return date;
            }
            default: {
                // Any other name, such as a column of a different table, ends in this exception.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NewsTranslationItem model) {
        values.put("`id`", model.id);
        values.put("`authors`", model.authors);
        values.put("`json`", model.json);
        // date is a primitive long, so it is always put as a number, never null.
        values.put("`date`", model.date);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NewsTranslationItem model, int start) {
        // start shifts the indexes past earlier parameters; with start 0 these fill ? 1 to 4 of
        // getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.authors);
        statement.bindStringOrNull(3 + start, model.json);
        // bindLong, not bindStringOrNull: the primitive date has no null case.
        statement.bindLong(4 + start, model.date);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NewsTranslationItem model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.authors);
        statement.bindStringOrNull(3, model.json);
        statement.bindLong(4, model.date);
        // Fifth parameter is the WHERE key, the same id as the first: for id "123|en" the update
        // rewrites the authors, json and date of row "123|en" and writes the same id back.
        statement.bindStringOrNull(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NewsTranslationItem model) {
        // Only the key is bound, matching the single ? of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `news_translation`(`id`,`authors`,`json`,`date`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `news_translation` SET `id`=?,`authors`=?,`json`=?,`date`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `news_translation` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
        return "CREATE TABLE IF NOT EXISTS `news_translation`(`id` TEXT, `authors` TEXT, `json` TEXT, `date` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NewsTranslationItem model) {
        // String columns come back null when missing or NULL; getLongOrDefault gives 0 for date in
        // that case.
        model.id = cursor.getStringOrDefault("id");
        model.authors = cursor.getStringOrDefault("authors");
        model.json = cursor.getStringOrDefault("json");
        model.date = cursor.getLongOrDefault("date");
    }

    @Override
    public final boolean exists(NewsTranslationItem model, DatabaseWrapper wrapper) {
        // True when a row for the model's article and language id is stored, whatever its other
        // columns hold.
        return SQLite.selectCountOf().from(NewsTranslationItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NewsTranslationItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The joined id alone is the primary key, so one condition covers both article and
        // language.
        clause.and(id.eq(model.id));
        return clause;
    }
}
