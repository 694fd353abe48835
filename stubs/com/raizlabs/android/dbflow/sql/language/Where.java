// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: the conditions, order and limits of a
// query, and running it on the table's database through the table's ModelAdapter. Values go as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final String head;
    private final boolean count;
    SQLOperator[] values;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = -1;

    Where(Class<T> table, String head, boolean count) {
        this.table = table;
        this.head = head;
        this.count = count;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) conditions.and(operator);
        return this;
    }

    public Where<T> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    public Where<T> or(SQLOperator operator) {
        conditions.or(operator);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    /** The SQL text; its values are added to args in order. */
    String toSql(List<Object> args) {
        StringBuilder query = new StringBuilder(head).append(adapter().getTableName());
        if (values != null) {
            query.append(" SET ");
            for (int i = 0; i < values.length; i++) {
                if (i > 0) query.append(",");
                values[i].appendConditionToQuery(query, args);
            }
        }
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendTo(query, args);
        }
        query.append(orderBy);
        if (limit >= 0) query.append(" LIMIT ").append(limit);
        if (offset >= 0) query.append(limit >= 0 ? "" : " LIMIT -1").append(" OFFSET ").append(offset);
        return query.toString();
    }

    private FlowCursor query(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) strings[i] = String.valueOf(args.get(i));
        return database.rawQuery(sql, strings);
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = query(database())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * DBFlow sets LIMIT 1 before running this; the stub runs the whole query and reads only the
     * first row.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = query(database())) {
            if (!cursor.moveToFirst()) return null;
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** The count for selectCountOf(), else the number of rows. */
    public long count(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database)) {
            if (!count) return cursor.getCount();
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    public boolean hasData() {
        return hasData(database());
    }

    /** Runs an UPDATE (or any statement without result rows). */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        database().execSQL(sql, args.toArray());
    }
}
