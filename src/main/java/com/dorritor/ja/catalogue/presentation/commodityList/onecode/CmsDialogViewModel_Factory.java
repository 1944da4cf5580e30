/*
 * Builds CmsDialogViewModel instances for Dagger: get() pulls a CmsConfigRequestUseCase from the
 * held Provider and hands it to the view model constructor, while newInstance serves callers that
 * already hold a use case.
 */
package com.dorritor.ja.catalogue.presentation.commodityList.onecode;

import com.dorritor.ec.app.domain.domain.usecases.CmsConfigRequestUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CmsDialogViewModel_Factory implements Factory<CmsDialogViewModel> {
  private final Provider<CmsConfigRequestUseCase> cmsConfigRequestUseCaseProvider;

  public CmsDialogViewModel_Factory(Provider<CmsConfigRequestUseCase> cmsConfigRequestUseCaseProvider) {
    this.cmsConfigRequestUseCaseProvider = cmsConfigRequestUseCaseProvider;
  }

  @Override
  public CmsDialogViewModel get() {
    // The provider is resolved on every call, so the use case's own binding, not this factory,
    // decides whether instances are shared.
    return newInstance(cmsConfigRequestUseCaseProvider.get());
  }

  public static CmsDialogViewModel_Factory create(
      Provider<CmsConfigRequestUseCase> cmsConfigRequestUseCaseProvider) {
    return new CmsDialogViewModel_Factory(cmsConfigRequestUseCaseProvider);
  }

  public static CmsDialogViewModel newInstance(CmsConfigRequestUseCase cmsConfigRequestUseCase) {
    return new CmsDialogViewModel(cmsConfigRequestUseCase);
  }
}
