// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served: one database, its tables and its file,
// opened with Android's SQLiteOpenHelper (tables made by their creation queries on create and upgrade).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private Context context;
    private String databaseName;
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper wrapper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public boolean isForeignKeysSupported() {
        return false;
    }

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    void applyConfig(Context context, DatabaseConfig config) {
        this.context = context;
        this.databaseName = config != null && config.getDatabaseName() != null
                ? config.getDatabaseName() : getDatabaseName();
    }

    /** The file in the app's databases folder: the configured name (or the database's own) + ".db". */
    private String getDatabaseFileName() {
        return (databaseName != null ? databaseName : getDatabaseName()) + ".db";
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, getDatabaseFileName(), null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    if (isForeignKeysSupported()) db.setForeignKeyConstraintsEnabled(true);
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : modelAdapters.values()) db.execSQL(adapter.getCreationQuery());
                }

                // Upgrades just run the creation queries again; DBFlow's helper also runs the
                // database's migrations and creates its views.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
            openHelper = helper;
        }
        return wrapper;
    }

    public synchronized void destroy() {
        if (openHelper != null) openHelper.close();
        openHelper = null;
        wrapper = null;
    }
}
