/*
 * Maps CategoryItem objects to the `category` SQLite table for DBFlow. It names the three columns,
 * builds the SQL for insert, update, delete and table creation, and binds model fields into those
 * statements at fixed positions. The library pairs each bind method with its matching query
 * string, so every bind order must follow that query's column order. Rows are keyed by an
 * auto-incremented integer id that is written back into the model through updateAutoIncrement, and
 * exists treats an id of zero or less as not yet saved.
 */
package mobi.belmevex.easykorean.model.word;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CategoryItem_Table extends ModelAdapter<CategoryItem> {

    public static final Property<Integer> id = new Property(CategoryItem.class, "id");

    public static final Property<String> name = new Property(CategoryItem.class, "name");

    public static final Property<Double> date = new Property(CategoryItem.class, "date");

    /**
     * Column handles in table column order: id, name, date; getAllColumnProperties hands out this
     * same array.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, date};

    public CategoryItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<CategoryItem> getModelClass() {
        return CategoryItem.class;
    }

    @Override
    public final String getTableName() {
        return "`category`";
    }

    @Override
    public final CategoryItem newInstance() {
        return new CategoryItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Adds backticks to a bare name, so both "name" and "`name`" reach the same case; any
        // other column name throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            {
                return id;
            }
            case "`name`":
            {
                return name;
            }
            case "`date`":
            {
                return date;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(CategoryItem model, Number id) {
        // The library supplies the new row id as a Number; intValue narrows it to the int field,
        // so the id must fit in an int.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(CategoryItem model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Chosen because id is an AUTOINCREMENT column; the saver works with getAutoIncrementingId and
     * updateAutoIncrement above.
     */
    @Override
    public final ModelSaver<CategoryItem> createSingleModelSaver() {
        return new AutoIncrementModelSaver();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Leaves out id so SQLite can generate it; bindToContentValues puts id first and then reuses
     * this method for the other two columns.
     */
    @Override
    public final void bindToInsertValues(ContentValues values,
                                         mobi.belmevex.easykorean.model.word.CategoryItem model) {
        values.put("`name`", model.name);
        values.put("`date`", model.date);
    }

    @Override
    public final void bindToContentValues(ContentValues values,
                                          mobi.belmevex.easykorean.model.word.CategoryItem model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Binds name then date from position start + 1; with start 0 this fills the two placeholders
     * of getInsertStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
                                            mobi.belmevex.easykorean.model.word.CategoryItem model, int start) {
        statement.bindStringOrNull(1 + start, model.name);
        statement.bindDouble(2 + start, model.date);
    }

    /**
     * Binds id at position 1 and then calls bindToInsertStatement with start 1, so name lands at 2
     * and date at 3, matching the three placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement,
                                      mobi.belmevex.easykorean.model.word.CategoryItem model) {
        statement.bindLong(1 , model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Positions 1 to 3 fill the SET list of getUpdateStatementQuery and position 4 its WHERE
     * clause; both hold model.id, so an update rewrites the row in place and cannot move it to
     * another id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
                                            mobi.belmevex.easykorean.model.word.CategoryItem model) {
        statement.bindLong(1 , model.id);
        statement.bindStringOrNull(1 + 1, model.name);
        statement.bindDouble(2 + 1, model.date);
        statement.bindLong(3 + 1, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
                                            mobi.belmevex.easykorean.model.word.CategoryItem model) {
        statement.bindLong(1 , model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `category`(`name`,`date`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `category`(`id`,`name`,`date`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `category` SET `id`=?,`name`=?,`date`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `category` WHERE `id`=?";
    }

    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the id whenever an insert leaves
     * it out; IF NOT EXISTS makes a repeated call a no-op.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `date` REAL)";
    }

    /**
     * Reads columns by name, so their order in the cursor does not matter; each getter falls back
     * to a default when its column is missing or NULL.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor,
                                     mobi.belmevex.easykorean.model.word.CategoryItem model) {
        model.id = cursor.getIntOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.date = cursor.getDoubleOrDefault("date");
    }

    @Override
    public final boolean exists(mobi.belmevex.easykorean.model.word.CategoryItem model,
                                DatabaseWrapper wrapper) {
        // The id check runs first and short-circuits: a model still holding id 0 or a negative id
        // is reported as absent without running the COUNT query.
        return model.id > 0 && SQLite.selectCountOf()
                .from(mobi.belmevex.easykorean.model.word.CategoryItem.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the single condition id = model.id, which exists uses to look for this row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(mobi.belmevex.easykorean.model.word.CategoryItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
