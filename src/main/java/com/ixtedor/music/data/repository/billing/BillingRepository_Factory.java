/*
 * Supplies BillingRepository instances for dependency injection. get() pulls a Context from the
 * injected provider on every call and hands it to newInstance, which runs the BillingRepository
 * constructor.
 */
package com.ixtedor.music.data.repository.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<Context> contextProvider;

  public BillingRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingRepository get() {
    // The Context is looked up again on each call, and a new BillingRepository is built each time;
    // this factory keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static BillingRepository_Factory create(Provider<Context> contextProvider) {
    return new BillingRepository_Factory(contextProvider);
  }

  public static BillingRepository newInstance(Context context) {
    return new BillingRepository(context);
  }
}
