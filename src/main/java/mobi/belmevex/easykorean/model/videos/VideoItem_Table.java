/*
 * Maps VideoItem to the SQLite table `video` for DBFlow. It declares the four columns as
 * properties, binds a model's fields into insert, update and delete statements, and reads a cursor
 * row back into the fields. Every statement keys on id, and exists reports whether a row with the
 * model's id is present.
 */
package mobi.belmevex.easykorean.model.videos;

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
 * Adapter for `video`. The primary key is the INTEGER column `id` (the video's id), so saving a
 * video again updates its row.
 */
public final class VideoItem_Table extends ModelAdapter<VideoItem> {

    public static final Property<Integer> id = new Property(VideoItem.class, "id");

    public static final Property<String> json = new Property(VideoItem.class, "json");

    public static final Property<Long> favorite_date = new Property(VideoItem.class, "favorite_date");

    public static final Property<Long> seen_date = new Property(VideoItem.class, "seen_date");

    /**
     * Same order as the insert query and bindToInsertStatement (id, json, favorite_date,
     * seen_date); a new column must be added to all three in the same place.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, json, favorite_date, seen_date};

    public VideoItem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<VideoItem> getModelClass() {
        return VideoItem.class;
    }

    @Override
    public final String getTableName() {
        return "`video`";
    }

    @Override
    public final VideoItem newInstance() {
        return new VideoItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Bare names get backticks here, so "id" and "`id`" both match a case; any other name
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`json`": {
                return json;
            }
            case "`favorite_date`": {
                return favorite_date;
            }
            case "`seen_date`": {
                return seen_date;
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
    public final void bindToInsertValues(ContentValues values, VideoItem model) {
        // The keys keep the backticks so that they match the quoted column names used by the
        // queries.
        values.put("`id`", model.id);
        values.put("`json`", model.json);
        values.put("`favorite_date`", model.favoriteDate);
        values.put("`seen_date`", model.seenDate);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VideoItem model, int start) {
        // start shifts the positions so the values can follow earlier placeholders; with start 0
        // they fill the four ? of the insert query, id at 1 and seen_date at 4.
        statement.bindLong(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.json);
        statement.bindLong(3 + start, model.favoriteDate);
        statement.bindLong(4 + start, model.seenDate);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VideoItem model) {
        // Positions 1 to 4 fill SET and 5 fills WHERE; both take model.id, so an update rewrites
        // the row in place and never moves it to a new id.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.json);
        statement.bindLong(3, model.favoriteDate);
        statement.bindLong(4, model.seenDate);
        statement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VideoItem model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `video`(`id`,`json`,`favorite_date`,`seen_date`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `video` SET `id`=?,`json`=?,`favorite_date`=?,`seen_date`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `video` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // id is an INTEGER PRIMARY KEY, so two rows never share an id; json may be NULL, matching
        // bindStringOrNull.
        return "CREATE TABLE IF NOT EXISTS `video`(`id` INTEGER, `json` TEXT, `favorite_date` INTEGER, `seen_date` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, VideoItem model) {
        // The OrDefault readers give 0 or null for a NULL value, so a missing date reads back as
        // 0, which means not a favourite or not watched.
        model.id = cursor.getIntOrDefault("id");
        model.json = cursor.getStringOrDefault("json");
        model.favoriteDate = cursor.getLongOrDefault("favorite_date");
        model.seenDate = cursor.getLongOrDefault("seen_date");
    }

    @Override
    public final boolean exists(VideoItem model, DatabaseWrapper wrapper) {
        // Counts the rows that match the id clause; hasData is true as soon as one row is found.
        return SQLite.selectCountOf().from(VideoItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VideoItem model) {
        // A new clause is built for each call and holds only id = model.id, shared by exists and
        // DBFlow's row lookups.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
