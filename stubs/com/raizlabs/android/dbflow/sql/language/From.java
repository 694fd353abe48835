// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: SELECT ... FROM table.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> extends Where<T> {

    From(Class<T> table, String head, boolean count) {
        super(table, head, count);
    }
}
