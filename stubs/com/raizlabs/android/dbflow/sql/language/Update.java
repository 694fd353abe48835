// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: UPDATE table (then set()).
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        return new Set<>(table, values);
    }
}
