// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: quoting of SQL names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** "name" becomes "`name`"; a name already in backticks is kept. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
