// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: entry point of the query builder.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) columns.append(",");
            columns.append(property.getQuery());
        }
        return new Select(columns.length() > 0 ? columns.toString() : "*", false);
    }

    public static Select selectCountOf(IProperty... properties) {
        // Ignores the properties and always builds COUNT(*), where DBFlow builds COUNT over the
        // given columns.
        return new Select("COUNT(*)", true);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
