/*
 * Stand-in for SQLCipher for Android's hook (see SupportFactory): called around keying, which the stand-in skips.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
