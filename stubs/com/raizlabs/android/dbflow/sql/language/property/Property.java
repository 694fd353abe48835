// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: a column and the conditions built on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String column;

    /**
     * The table class is ignored here; DBFlow's Property keeps it and returns it from getTable.
     */
    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, "=", value, true);
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(column, "!=", value, true);
    }

    public Operator<T> like(String pattern) {
        return new Operator<>(column, " LIKE ", pattern, true);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return new Operator<>(column, ">=", value, true);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(column, "<", value, true);
    }

    public Operator<T> isNotNull() {
        return new Operator<>(column, " IS NOT NULL", null, false);
    }

    @Override
    public String toString() {
        return column;
    }
}
