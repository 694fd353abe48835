// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: conditions joined by AND / OR.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        operators.add(operator);
        separators.add(separator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    /** The conditions without surrounding parentheses, for a WHERE clause. */
    void appendTo(StringBuilder query, List<Object> args) {
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) query.append(separators.get(i));
            operators.get(i).appendConditionToQuery(query, args);
        }
    }

    /**
     * Always parenthesized; DBFlow's group can drop the parentheses through
     * setUseParenthesis(false).
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append("(");
        appendTo(query, args);
        query.append(")");
    }
}
