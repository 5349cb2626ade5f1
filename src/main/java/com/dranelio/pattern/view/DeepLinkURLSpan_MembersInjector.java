/*
 * Dagger members injector for DeepLinkURLSpan: it keeps one provider and, on each injectMembers
 * call, takes a DeepLinkHandler from it and writes it straight into the span's deepLinkHandler
 * field.
 */
package com.dranelio.pattern.view;

import com.dranelio.pattern.routing.DeepLinkHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the deep link handler is injected into DeepLinkURLSpan.
 */
public final class DeepLinkURLSpan_MembersInjector implements MembersInjector<DeepLinkURLSpan> {
  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  public DeepLinkURLSpan_MembersInjector(Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
  }

  public static MembersInjector<DeepLinkURLSpan> create(Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    return new DeepLinkURLSpan_MembersInjector(deepLinkHandlerProvider);
  }

  @Override
  public void injectMembers(DeepLinkURLSpan instance) {
    // The provider is asked anew on every call, so each span gets whatever the provider returns at
    // that moment.
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
  }

  /**
   * Writing the field directly needs it to be visible from this package; no setter runs.
   */
  public static void injectDeepLinkHandler(DeepLinkURLSpan instance, DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }
}
