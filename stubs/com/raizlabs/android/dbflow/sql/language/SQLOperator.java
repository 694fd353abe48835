// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: one part of a WHERE or SET clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition with "?" for each value and adds the values to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
