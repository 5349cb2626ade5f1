/*
 * Owns one Room database that subclasses know how to create and wipe. initializeDatabase opens it
 * and, if that fails, closes it, calls prepareToReinitialize and tries once more. reset runs the
 * same close, prepare and initialize steps from the start. closeDatabase clears the field, so
 * later calls see no open database.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import com.dranelio.pattern.log.Log;

public abstract class DatabaseHelper<T extends RoomDatabase> {

    protected T database;

    /**
     * Null before initialization, after closeDatabase, and after both open attempts have failed,
     * because each failure closes the database before retrying.
     */
    public T getDatabase() {
        return database;
    }

    public void reset(@NonNull Context context) {
        closeDatabase(context);
        prepareToReinitialize(context);
        initializeDatabase(context, 0);
    }

    protected void initializeDatabase(@NonNull Context context, int retryCount) {
        // retryCount starts at 0, so attempts 0 and 1 run and the call with 2 throws. That
        // exception is raised from inside attempt 1's catch block, so it reaches the caller
        // instead of being caught again.
        if (retryCount > 1) {
            throw new IllegalStateException("Could not initialize database after two attempts");
        }

        try {
            database = createDatabase(context);
            // Query sqlite_master to force initialization
            //noinspection ConstantConditions
            database.query("SELECT COUNT(*) FROM sqlite_master", null).close();

        } catch (Throwable t) {
            // Attempt to reinitialize the database
            Log.e(this, "Could not initialize database", t);
            closeDatabase(context);
            prepareToReinitialize(context);
            initializeDatabase(context, retryCount + 1);
        }
    }

    protected void closeDatabase(@NonNull Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    protected abstract T createDatabase(@NonNull Context context);

    protected abstract void prepareToReinitialize(@NonNull Context context);
}
