// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: "column op value", the value passed as
// a parameter (booleans as 1/0 and dates as milliseconds, as DBFlow's converters store them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;
    private final boolean valueSet;

    public Operator(String column, String operation, Object value, boolean valueSet) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.valueSet = valueSet;
    }

    static Object toDatabaseValue(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        if (value instanceof java.util.Date) return ((java.util.Date) value).getTime();
        return value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(operation);
        if (!valueSet) return;
        if (value == null) {
            // as DBFlow writes it: `col`=NULL matches no row
            query.append("NULL");
        } else {
            query.append("?");
            args.add(toDatabaseValue(value));
        }
    }
}
