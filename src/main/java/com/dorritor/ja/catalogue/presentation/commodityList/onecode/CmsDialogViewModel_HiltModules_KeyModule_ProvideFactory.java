/*
 * Hands the CmsDialogViewModel key string to Dagger by delegating to KeyModule.provide() and
 * rejecting a null result through Preconditions.checkNotNullFromProvides.
 */
package com.dorritor.ja.catalogue.presentation.commodityList.onecode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CmsDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CmsDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared stateless instance, created lazily when InstanceHolder is first
    // initialised, which the JVM's class initialisation makes thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CmsDialogViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CmsDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CmsDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
