// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: UPDATE table SET ... (then where() or execute()).
package com.raizlabs.android.dbflow.sql.language;

public class Set<T> extends Where<T> {

    Set(Class<T> table, SQLOperator[] values) {
        super(table, "UPDATE ", false);
        this.values = values;
    }
}
