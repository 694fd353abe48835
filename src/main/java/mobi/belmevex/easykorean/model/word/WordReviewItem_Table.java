/*
 * Maps WordReviewItem objects to the `word_review` SQLite table for DBFlow. It declares the ten
 * columns, supplies the SQL for insert, update, delete and creation, binds model fields to each
 * statement's placeholders in the order that statement lists them, and reads rows back from a
 * cursor. Rows are keyed by the word text rather than by a generated id, so every statement aimed
 * at one row matches on word, and exists always runs a COUNT query. The boolean isFavorite is
 * stored as INTEGER 1 or 0.
 */
package mobi.belmevex.easykorean.model.word;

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

public final class WordReviewItem_Table extends ModelAdapter<WordReviewItem> {

    public static final Property<String> word = new Property(WordReviewItem.class, "word");

    public static final Property<String> phonetic = new Property(WordReviewItem.class, "phonetic");

    public static final Property<String> mean = new Property(WordReviewItem.class, "mean");

    public static final Property<String> note = new Property(WordReviewItem.class, "note");

    /**
     * Typed Boolean but stored in an INTEGER column as 1 or 0; see the bind methods and
     * loadFromCursor.
     */
    public static final Property<Boolean> isFavorite = new Property(WordReviewItem.class, "isFavorite");

    public static final Property<Integer> level = new Property(WordReviewItem.class, "level");

    public static final Property<Integer> remember = new Property(WordReviewItem.class, "remember");

    public static final Property<Integer> type = new Property(WordReviewItem.class, "type");

    public static final Property<String> category = new Property(WordReviewItem.class, "category");

    public static final Property<String> tagColor = new Property(WordReviewItem.class, "tagColor");

    /**
     * Order matches the CREATE TABLE column order and the placeholder order of
     * getCompiledStatementQuery.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word, phonetic, mean, note, isFavorite, level, remember, type, category, tagColor};

    public WordReviewItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<WordReviewItem> getModelClass() {
        return WordReviewItem.class;
    }

    @Override
    public final String getTableName() {
        return "`word_review`";
    }

    @Override
    public final WordReviewItem newInstance() {
        return new WordReviewItem();
    }

    /**
     * quoteIfNeeded adds backticks to bare names, so "word" and "`word`" both match; unknown names
     * throw IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`word`": {
                return word;
            }
            case "`phonetic`": {
                return phonetic;
            }
            case "`mean`": {
                return mean;
            }
            case "`note`": {
                return note;
            }
            case "`isFavorite`": {
                return isFavorite;
            }
            case "`level`": {
                return level;
            }
            case "`remember`": {
                return remember;
            }
            case "`type`": {
                return type;
            }
            case "`category`": {
                return category;
            }
            case "`tagColor`": {
                return tagColor;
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

    /**
     * Every column, the key word included, is put here, since SQLite generates no column in this
     * table.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, WordReviewItem model) {
        values.put("`word`", model.word);
        values.put("`phonetic`", model.phonetic);
        values.put("`mean`", model.mean);
        values.put("`note`", model.note);
        // Stored as 1 or 0 so that the INTEGER column reads back through getBoolean in
        // loadFromCursor.
        values.put("`isFavorite`", model.isFavorite ? 1 : 0);
        values.put("`level`", model.level);
        values.put("`remember`", model.remember);
        values.put("`type`", model.type);
        values.put("`category`", model.category);
        values.put("`tagColor`", model.tagColor);
    }

    /**
     * Positions run from start + 1 to start + 10 in ALL_COLUMN_PROPERTIES order; with start 0 they
     * fill the ten placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WordReviewItem model, int start) {
        statement.bindStringOrNull(1 + start, model.word);
        statement.bindStringOrNull(2 + start, model.phonetic);
        statement.bindStringOrNull(3 + start, model.mean);
        statement.bindStringOrNull(4 + start, model.note);
        statement.bindLong(5 + start, model.isFavorite ? 1L : 0L);
        statement.bindLong(6 + start, (long) model.level);
        statement.bindLong(7 + start, (long) model.remember);
        statement.bindLong(8 + start, (long) model.type);
        statement.bindStringOrNull(9 + start, model.category);
        statement.bindStringOrNull(10 + start, model.tagColor);
    }

    /**
     * Positions 1 to 10 fill the SET list of getUpdateStatementQuery and position 11 its WHERE
     * clause.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, WordReviewItem model) {
        statement.bindStringOrNull(1, model.word);
        statement.bindStringOrNull(2, model.phonetic);
        statement.bindStringOrNull(3, model.mean);
        statement.bindStringOrNull(4, model.note);
        statement.bindLong(5, model.isFavorite ? 1L : 0L);
        statement.bindLong(6, (long) model.level);
        statement.bindLong(7, (long) model.remember);
        statement.bindLong(8, (long) model.type);
        statement.bindStringOrNull(9, model.category);
        statement.bindStringOrNull(10, model.tagColor);
        // The WHERE value is the same model.word bound as the new word at position 1, so an update
        // keeps a row's key and cannot rename it.
        statement.bindStringOrNull(11, model.word);
    }

    /**
     * Binds the single placeholder of getDeleteStatementQuery, so a delete removes the row whose
     * word equals model.word.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, WordReviewItem model) {
        statement.bindStringOrNull(1, model.word);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists all ten columns, word included, because the key comes from the model rather than
        // from SQLite.
        return "INSERT INTO `word_review`(`word`,`phonetic`,`mean`,`note`,`isFavorite`,`level`,`remember`,`type`,`category`,`tagColor`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `word_review` SET `word`=?,`phonetic`=?,`mean`=?,`note`=?,`isFavorite`=?,`level`=?,`remember`=?,`type`=?,`category`=?,`tagColor`=? WHERE `word`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `word_review` WHERE `word`=?";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(word) allows one row per word text; IF NOT EXISTS leaves an existing table
        // untouched.
        return "CREATE TABLE IF NOT EXISTS `word_review`(`word` TEXT, `phonetic` TEXT, `mean` TEXT, `note` TEXT, `isFavorite` INTEGER, `level` INTEGER, `remember` INTEGER, `type` INTEGER, `category` TEXT, `tagColor` TEXT, PRIMARY KEY(`word`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WordReviewItem model) {
        model.word = cursor.getStringOrDefault("word");
        model.phonetic = cursor.getStringOrDefault("phonetic");
        model.mean = cursor.getStringOrDefault("mean");
        model.note = cursor.getStringOrDefault("note");
        // The index is looked up first because getBoolean takes an index; a missing column (-1) or
        // a NULL value both give false.
        int columnIndexisFavorite = cursor.getColumnIndex("isFavorite");
        if (columnIndexisFavorite != -1 && !cursor.isNull(columnIndexisFavorite)) {
            model.isFavorite = cursor.getBoolean(columnIndexisFavorite);
        } else {
            model.isFavorite = false;
        }
        // Integer columns fall back to 0 when missing or NULL; string columns fall back through
        // getStringOrDefault.
        model.level = cursor.getIntOrDefault("level", 0);
        model.remember = cursor.getIntOrDefault("remember", 0);
        model.type = cursor.getIntOrDefault("type", 0);
        model.category = cursor.getStringOrDefault("category");
        model.tagColor = cursor.getStringOrDefault("tagColor");
    }

    @Override
    public final boolean exists(WordReviewItem model, DatabaseWrapper wrapper) {
        // There is no guard like the id > 0 check in the category adapter, so every call queries
        // the table for a row with this word.
        return SQLite.selectCountOf().from(WordReviewItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the single condition word = model.word, which exists uses to find the row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(WordReviewItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(word.eq(model.word));
        return clause;
    }
}
