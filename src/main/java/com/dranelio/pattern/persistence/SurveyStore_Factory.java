/*
 * Supplies SurveyStore instances for Dagger. get draws the database helper from its provider, and
 * newInstance constructs a new SurveyStore around it on every call, with no caching in this
 * factory.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SurveyStore_Factory implements Factory<SurveyStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public SurveyStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SurveyStore get() {
    return newInstance(databaseHelperProvider.get());
  }

  public static SurveyStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new SurveyStore_Factory(databaseHelperProvider);
  }

  public static SurveyStore newInstance(PatternDatabaseHelper databaseHelper) {
    return new SurveyStore(databaseHelper);
  }
}
