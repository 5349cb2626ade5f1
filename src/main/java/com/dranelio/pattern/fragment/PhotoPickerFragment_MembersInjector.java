/*
 * Sets a PhotoPickerFragment's httpClient field from a stored OkHttpClient provider, calling get
 * on that provider each time injectMembers runs.
 */
package com.dranelio.pattern.fragment;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PhotoPickerFragment_MembersInjector
    implements MembersInjector<PhotoPickerFragment> {
  private final Provider<OkHttpClient> httpClientProvider;

  public PhotoPickerFragment_MembersInjector(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<PhotoPickerFragment> create(
      Provider<OkHttpClient> httpClientProvider) {
    return new PhotoPickerFragment_MembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(PhotoPickerFragment instance) {
    injectHttpClient(instance, httpClientProvider.get());
  }

  /**
   * The qualifier records which named OkHttpClient binding this field takes. It has no effect at
   * runtime here, so the provider passed to the constructor must already supply that binding.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(PhotoPickerFragment instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
