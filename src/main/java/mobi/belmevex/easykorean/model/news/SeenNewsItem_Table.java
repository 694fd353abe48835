/*
 * DBFlow's ModelAdapter saves and loads SeenNewsItem rows through these methods. Insert binds id,
 * then date, in column order; update binds both and then id again for its WHERE; delete binds only
 * id. loadFromCursor fills a blank model from newInstance by column name. exists counts the rows
 * that match getPrimaryConditionClause.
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
 * Adapter for `seen_news`. The primary key is the TEXT column `id` (the article's id), so saving an
 * article read again updates its `date` (epoch milliseconds).
 */
public final class SeenNewsItem_Table extends ModelAdapter<SeenNewsItem> {

    public static final Property<String> id = new Property(SeenNewsItem.class, "id");

    /**
     * Typed Long because the column is INTEGER; SeenNewsItem's constructor stores Date.getTime()
     * in this field.
     */
    public static final Property<Long> date = new Property(SeenNewsItem.class, "date");

    /**
     * Same order as the columns of the insert, update and creation queries.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, date};

    public SeenNewsItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<SeenNewsItem> getModelClass() {
        return SeenNewsItem.class;
    }

    @Override
    public final String getTableName() {
        return "`seen_news`";
    }

    @Override
    public final SeenNewsItem newInstance() {
        return new SeenNewsItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "date" and "`date`" both match their
        // case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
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
    public final void bindToInsertValues(ContentValues values, SeenNewsItem model) {
        values.put("`id`", model.id);
        // date is a primitive long, so it is always put as a number, never null.
        values.put("`date`", model.date);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SeenNewsItem model, int start) {
        // start shifts the indexes past earlier parameters; with start 0 these fill the two ? of
        // getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindLong(2 + start, model.date);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SeenNewsItem model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindLong(2, model.date);
        // Third parameter repeats the key for the WHERE: for article "7" read again, the update
        // sets the new epoch milliseconds WHERE id='7'.
        statement.bindStringOrNull(3, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SeenNewsItem model) {
        // Only the key is bound, matching the single ? of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `seen_news`(`id`,`date`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `seen_news` SET `id`=?,`date`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `seen_news` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
        return "CREATE TABLE IF NOT EXISTS `seen_news`(`id` TEXT, `date` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SeenNewsItem model) {
        model.id = cursor.getStringOrDefault("id");
        // getLongOrDefault gives 0 for a missing or NULL date, which is the epoch start; id then
        // comes back null.
        model.date = cursor.getLongOrDefault("date");
    }

    @Override
    public final boolean exists(SeenNewsItem model, DatabaseWrapper wrapper) {
        // True when a row with the model's id is stored, whatever its date.
        return SQLite.selectCountOf().from(SeenNewsItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SeenNewsItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // id alone is the primary key, so one condition suffices.
        clause.and(id.eq(model.id));
        return clause;
    }
}
