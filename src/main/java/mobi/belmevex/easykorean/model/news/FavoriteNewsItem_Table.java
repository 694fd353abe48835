/*
 * DBFlow's ModelAdapter saves and loads FavoriteNewsItem rows through these methods. Insert binds
 * id, type, json and date in column order; update binds all four and then id again for its WHERE;
 * delete binds only id. loadFromCursor fills a blank model from newInstance by column name. exists
 * counts the rows that match getPrimaryConditionClause, which compares id alone.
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
 * Adapter for `favorite_news`. The primary key is the TEXT column `id` (the article's id); `json` holds
 * the whole article (News.toJson) and `date` when it was added, in epoch milliseconds.
 */
public final class FavoriteNewsItem_Table extends ModelAdapter<FavoriteNewsItem> {

    public static final Property<String> id = new Property(FavoriteNewsItem.class, "id");

    public static final Property<String> type = new Property(FavoriteNewsItem.class, "type");

    public static final Property<String> json = new Property(FavoriteNewsItem.class, "json");

    /**
     * Typed Long because the column is INTEGER and the model field a primitive long.
     */
    public static final Property<Long> date = new Property(FavoriteNewsItem.class, "date");

    /**
     * Same order as the columns of the insert, update and creation queries.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, json, date};

    public FavoriteNewsItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<FavoriteNewsItem> getModelClass() {
        return FavoriteNewsItem.class;
    }

    @Override
    public final String getTableName() {
        return "`favorite_news`";
    }

    @Override
    public final FavoriteNewsItem newInstance() {
        return new FavoriteNewsItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "json" and "`json`" both match their
        // case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`type`": {
                return type;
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
    public final void bindToInsertValues(ContentValues values, FavoriteNewsItem model) {
        values.put("`id`", model.id);
        values.put("`type`", model.type);
        values.put("`json`", model.json);
        // date is a primitive long, so it is always put as a number, never null.
        values.put("`date`", model.date);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FavoriteNewsItem model, int start) {
        // start shifts the indexes past earlier parameters; with start 0 these fill ? 1 to 4 of
        // getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.type);
        statement.bindStringOrNull(3 + start, model.json);
        // bindLong, not bindStringOrNull: the primitive date has no null case.
        statement.bindLong(4 + start, model.date);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FavoriteNewsItem model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.type);
        statement.bindStringOrNull(3, model.json);
        statement.bindLong(4, model.date);
        // Fifth parameter is the WHERE key, the same id as the first, so an update of favourite
        // "42" rewrites the type, json and date of row "42" and keeps its key.
        statement.bindStringOrNull(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FavoriteNewsItem model) {
        // Only the key is bound, matching the single ? of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `favorite_news`(`id`,`type`,`json`,`date`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `favorite_news` SET `id`=?,`type`=?,`json`=?,`date`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `favorite_news` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
        return "CREATE TABLE IF NOT EXISTS `favorite_news`(`id` TEXT, `type` TEXT, `json` TEXT, `date` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, FavoriteNewsItem model) {
        // String columns come back null when missing or NULL; getLongOrDefault gives 0 for date in
        // that case.
        model.id = cursor.getStringOrDefault("id");
        model.type = cursor.getStringOrDefault("type");
        model.json = cursor.getStringOrDefault("json");
        model.date = cursor.getLongOrDefault("date");
    }

    @Override
    public final boolean exists(FavoriteNewsItem model, DatabaseWrapper wrapper) {
        // True when a row with the model's id is stored, whatever its type, json or date.
        return SQLite.selectCountOf().from(FavoriteNewsItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FavoriteNewsItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // id alone is the primary key, so one condition suffices.
        clause.and(id.eq(model.id));
        return clause;
    }
}
