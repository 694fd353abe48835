/*
 * DBFlow's ModelAdapter saves and loads HistoryWord rows through these methods. Insert binds word,
 * then date, in column order; update binds both columns and then word again for its WHERE; delete
 * binds only word. loadFromCursor reads both columns by name into a blank model from newInstance.
 * exists counts the rows that match getPrimaryConditionClause.
 */
package mobi.belmevex.easykorean.model.favorite_history;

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
 * Adapter for `history_word`. The primary key is the TEXT column `word`, so a word looked up again
 * keeps one row, with the date of the last look-up.
 */
public final class HistoryWord_Table extends ModelAdapter<HistoryWord> {

    public static final Property<String> word = new Property(HistoryWord.class, "word");

    public static final Property<String> date = new Property(HistoryWord.class, "date");

    /**
     * Same order as the columns of the insert and creation queries.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word, date};

    public HistoryWord_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<HistoryWord> getModelClass() {
        return HistoryWord.class;
    }

    @Override
    public final String getTableName() {
        return "`history_word`";
    }

    @Override
    public final HistoryWord newInstance() {
        return new HistoryWord();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both "word" and "`word`" reach the first
        // case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`word`": {
                return word;
            }
            case "`date`": {
                return date;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HistoryWord model) {
        // Keys carry backticks, as in the SQL below; a null field is put as null.
        values.put("`word`", model.word);
        values.put("`date`", model.date);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HistoryWord model, int start) {
        // start shifts the indexes so these values can follow earlier parameters; with start 0
        // they fill the two ? of getCompiledStatementQuery, word first.
        statement.bindStringOrNull(1 + start, model.word);
        statement.bindStringOrNull(2 + start, model.date);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, HistoryWord model) {
        statement.bindStringOrNull(1, model.word);
        statement.bindStringOrNull(2, model.date);
        // Third parameter is the WHERE key: for word "apple" the statement sets word='apple' and
        // the new date WHERE word='apple', so the row keeps its key.
        statement.bindStringOrNull(3, model.word);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, HistoryWord model) {
        // Only the key is bound, matching the single ? of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.word);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `history_word`(`word`,`date`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `history_word` SET `word`=?,`date`=? WHERE `word`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `history_word` WHERE `word`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
        return "CREATE TABLE IF NOT EXISTS `history_word`(`word` TEXT, `date` TEXT, PRIMARY KEY(`word`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HistoryWord model) {
        // getStringOrDefault gives null for a missing or NULL column, so both fields may come back
        // null.
        model.word = cursor.getStringOrDefault("word");
        model.date = cursor.getStringOrDefault("date");
    }

    @Override
    public final boolean exists(HistoryWord model, DatabaseWrapper wrapper) {
        // True when a row with the model's word is stored; only the key is compared, not the date.
        return SQLite.selectCountOf().from(HistoryWord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HistoryWord model) {
        OperatorGroup clause = OperatorGroup.clause();
        // One condition, word equal to the model's word, since word is the whole primary key.
        clause.and(word.eq(model.word));
        return clause;
    }
}
