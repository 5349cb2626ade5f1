/*
 * Opens the app's encrypted database with a random passphrase kept in secureStorage, creating and
 * storing one the first time. createDatabase reads the stored bytes back as characters, or
 * generates new ones, and converts them to bytes for the database factory. It also passes an
 * existing file named "database" on as the legacy database. prepareToReinitialize deletes the
 * database file and replaces the stored passphrase. Working copies of the passphrase are
 * overwritten with zeros once used.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.security.SecureStorage

import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.PatternDatabaseConfiguration
import health.pattern.mobile.core.persistence.db.PatternDatabaseFactory
import health.pattern.mobile.core.platform.JacksonJsonMapper

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Arrays

import net.sqlcipher.database.SQLiteDatabase

class EncryptedDatabaseHelper(
  context: Context,
  private val databaseName: String,
  private val secureStorage: SecureStorage,
  private val objectMapper: ObjectMapper,
) : PatternDatabaseHelper() {

  init {
    initializeDatabase(context, 0)
  }

  private fun getCurrentPassphrase(): CharArray? {
    val bytes = secureStorage[SecureStorage.Key.DatabasePassphrase] ?: return null
    val byteBuffer = ByteBuffer.wrap(bytes)
    val charBufer = Charset.forName("UTF-8").decode(byteBuffer)
    // Decoding can leave the backing array larger than the text, so only position to limit is
    // copied. The buffers and the stored bytes are then zeroed, so only the returned array keeps a
    // copy here.
    val result = Arrays.copyOfRange(charBufer.array(), charBufer.position(), charBufer.limit())
    Arrays.fill(charBufer.array(), 0.toChar())
    Arrays.fill(byteBuffer.array(), 0.toByte())
    Arrays.fill(bytes, 0.toByte())
    return result
  }

  override fun createDatabase(context: Context): PatternDatabase {
    // When nothing is stored yet, a new passphrase is generated and stored first, so later calls
    // read the same value back.
    val charPassphrase = getCurrentPassphrase() ?: generateAndStoreNewPassphrase()
    val byteArrayPassphrase = SQLiteDatabase.getBytes(charPassphrase)
    Arrays.fill(charPassphrase, 0.toChar())

    // An existing "database" file is handed over as the legacy database
    val existingDatabase = context.getDatabasePath("database")
    return PatternDatabaseFactory.createPatternDatabase(
      PatternDatabaseConfiguration(
        context = context,
        databaseName = databaseName,
        passphrase = byteArrayPassphrase,
        jsonMapper = JacksonJsonMapper(objectMapper),
        legacyDatabaseName = if (existingDatabase == null || !existingDatabase.exists()) null else "database",
      ),
    )
  }

  override fun prepareToReinitialize(context: Context) {
    // Deleting first means no file encrypted under the old passphrase remains alongside the new
    // one. If deletion fails, check throws IllegalStateException and the stored passphrase is left
    // unchanged.
    deleteDatabase(context)
    generateAndStoreNewPassphrase()
  }

  private fun deleteDatabase(context: Context) {
    val existingDatabase = context.getDatabasePath(databaseName)
    if (existingDatabase.exists()) {
      check(existingDatabase.delete()) { "Could not delete existing database" }
    }
  }

  private fun generateAndStoreNewPassphrase(): CharArray {
    val rand = SecureRandom()
    val passphrase = CharArray(PASSPHRASE_SIZE)
    for (i in passphrase.indices) {
      // Each of the 24 characters is picked uniformly from ALLOWED_PASSPHRASE_CHARS.
      passphrase[i] = ALLOWED_PASSPHRASE_CHARS[rand.nextInt(ALLOWED_PASSPHRASE_CHARS.length)]
    }
    val charBufer = CharBuffer.wrap(passphrase)
    val byteBuffer = Charset.forName("UTF-8").encode(charBufer)
    val byteArrayPassphrase = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit())
    // CharBuffer.wrap shares the passphrase array, which the fill below zeroes, so the caller gets
    // this copy.
    val pp = Arrays.copyOf(passphrase, passphrase.size)
    secureStorage.put(SecureStorage.Key.DatabasePassphrase, byteArrayPassphrase)
    Arrays.fill(charBufer.array(), 0.toChar())
    Arrays.fill(byteBuffer.array(), 0.toByte())
    Arrays.fill(byteArrayPassphrase, 0.toByte())
    return pp
  }

  companion object {
    private const val PASSPHRASE_SIZE = 24
    /**
     * One character here is not ASCII and encodes to two UTF-8 bytes, so the stored passphrase can
     * be longer than 24 bytes.
     */
    private const val ALLOWED_PASSPHRASE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%ˆ&*()-_=+[{]};:?/.,<>"
  }
}
