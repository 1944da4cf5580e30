/*
 * Registers CmsDialogViewModel with Hilt's view model lookup through two Dagger modules: one binds
 * the view model into a String-keyed map of ViewModel, and the other adds the same class-name
 * string to a set of keys.
 */
package com.dorritor.ja.catalogue.presentation.commodityList.onecode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CmsDialogViewModel_HiltModules {
  private CmsDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Uses the same fully qualified name that KeyModule contributes, so the map entry and the set
     * entry pair up.
     */
    @Binds
    @IntoMap
    @StringKey("com.dorritor.ja.catalogue.presentation.commodityList.onecode.CmsDialogViewModel")
    public abstract ViewModel binds(CmsDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dorritor.ja.catalogue.presentation.commodityList.onecode.CmsDialogViewModel";
    }
  }
}
