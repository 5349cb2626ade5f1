/*
 * Stand-in for SQLCipher for Android's database (see SupportFactory): the members the app calls, on the plain
 * database that the stand-in opens.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    private final SupportSQLiteDatabase database;

    SQLiteDatabase(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** The UTF-8 bytes of a passphrase. */
    public static byte[] getBytes(char[] passphrase) {
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(passphrase));
        byte[] result = Arrays.copyOfRange(bytes.array(), bytes.position(), bytes.limit());
        Arrays.fill(bytes.array(), (byte) 0);
        return result;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public boolean enableWriteAheadLogging() {
        return database.enableWriteAheadLogging();
    }
}
