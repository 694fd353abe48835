// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: loads the project's
// GeneratedDatabaseHolder at init and finds each table's database and ModelAdapter. Before init every
// lookup throws IllegalStateException, as DBFlow does. An init for another application (Robolectric
// starts one per test) closes the databases of the previous one; an init that fails changes nothing.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    private static final String HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static void init(Context context) {
        init(FlowConfig.builder(context).build());
    }

    public static void init(FlowConfig flowConfig) {
        DatabaseHolder loaded;
        synchronized (FlowManager.class) {
            if (holder != null && config.getContext() == flowConfig.getContext()) {
                loaded = holder;
            } else {
                try {
                    loaded = (DatabaseHolder) Class.forName(HOLDER).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // DBFlow only logs a warning when the generated holder is missing; this stub
                    // throws instead.
                    throw new IllegalStateException("Cannot load " + HOLDER, e);
                }
                for (DatabaseDefinition database : loaded.getDatabaseDefinitions()) {
                    database.applyConfig(flowConfig.getContext(),
                            flowConfig.databaseConfigMap().get(database.getAssociatedDatabaseClassFile()));
                }
            }
        }
        if (flowConfig.openDatabasesOnInit()) {
            for (DatabaseDefinition database : loaded.getDatabaseDefinitions()) {
                try {
                    database.getWritableDatabase();
                } catch (RuntimeException e) {
                    if (loaded != holder) {
                        for (DatabaseDefinition opened : loaded.getDatabaseDefinitions()) opened.destroy();
                    }
                    throw e;
                }
            }
        }
        synchronized (FlowManager.class) {
            if (holder != null && holder != loaded && config.getContext() == flowConfig.getContext()) {
                // another init for this application got there first: keep its databases
                for (DatabaseDefinition database : loaded.getDatabaseDefinitions()) database.destroy();
                return;
            }
            if (holder != null && holder != loaded) destroy();
            config = flowConfig;
            holder = loaded;
        }
    }

    /** Closes every database and forgets the configuration. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) database.destroy();
        }
        holder = null;
        config = null;
    }

    public static synchronized FlowConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Configuration is not initialized. Please call init(FlowConfig) in your application class.");
        }
        return config;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        getConfig();
        DatabaseDefinition database = holder.getDatabase(databaseClass);
        if (database == null) {
            // DBFlow throws its InvalidDBConfiguration here, so code that catches that type will
            // not catch this IllegalArgumentException.
            throw new IllegalArgumentException("Database: " + databaseClass.getName() + " is not a registered Database.");
        }
        return database;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        getConfig();
        DatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null) {
            // DBFlow throws InvalidDBConfiguration here too, not IllegalArgumentException.
            throw new IllegalArgumentException("Model object: " + table.getName() + " is not registered with a Database.");
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
