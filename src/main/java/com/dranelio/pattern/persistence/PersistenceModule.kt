/*
 * Gives Dagger one app-wide database helper: an encrypted helper for the "pattern.db" file, built
 * with secure storage and the "local" object mapper.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.security.SecureStorage
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class PersistenceModule {
  @Provides
  @Singleton
  fun provideDatabaseHelper(
    context: Context,
    secureStorage: SecureStorage,
    @Named("local") objectMapper: ObjectMapper
  ): PatternDatabaseHelper {
    return EncryptedDatabaseHelper(context, "pattern.db", secureStorage, objectMapper)
  }
}
