// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: per-database settings (its file name).
package com.raizlabs.android.dbflow.config;

/**
 * Holds only the name; DBFlow's config also carries the open helper, transaction manager and
 * helper listener.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final String databaseName;

    private DatabaseConfig(Builder builder) {
        this.databaseClass = builder.databaseClass;
        this.databaseName = builder.databaseName;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    /** The name that replaces the database's own name, or null. */
    public String getDatabaseName() {
        return databaseName;
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private String databaseName;

        Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder databaseName(String name) {
            this.databaseName = name;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
