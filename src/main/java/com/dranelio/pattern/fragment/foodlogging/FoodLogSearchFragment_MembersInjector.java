/*
 * Sets the patternService field of a FoodLogSearchFragment in one of two ways: injectMembers uses
 * the provider held since construction, and injectPatternService takes a given service directly.
 */
package com.dranelio.pattern.fragment.foodlogging;

import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodLogSearchFragment_MembersInjector
    implements MembersInjector<FoodLogSearchFragment> {
  private final Provider<PatternService> patternServiceProvider;

  public FoodLogSearchFragment_MembersInjector(
      Provider<PatternService> patternServiceProvider) {
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<FoodLogSearchFragment> create(
      Provider<PatternService> patternServiceProvider) {
    return new FoodLogSearchFragment_MembersInjector(patternServiceProvider);
  }

  @Override
  public void injectMembers(FoodLogSearchFragment instance) {
    // One get call per injection; repeated calls on the same fragment overwrite the field each
    // time.
    instance.patternService = patternServiceProvider.get();
  }

  public static void injectPatternService(
      FoodLogSearchFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }
}
