/*
 * A Dagger members injector that asks its provider for a ForgotPasswordViewModelFactory each time
 * injectMembers runs and writes it directly into the fragment's field.
 */
package co.britenia.android.modules.authentication.forgotpassword;

import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets forgotPasswordVMFactory on a ForgotPasswordFragment; injectMembers throws ClassCastException for
 * any other type.
 */
public final class ForgotPasswordMembersInjector
    implements MembersInjector {
  private Provider<ForgotPasswordViewModelFactory> viewModelProvider;

  public ForgotPasswordMembersInjector(Provider<ForgotPasswordViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null instance passes the cast, then fails with NullPointerException in setViewModel.
    injectViewModel((ForgotPasswordFragment) instance);
  }

  public void injectViewModel(ForgotPasswordFragment instance) {
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static, so a factory can be assigned without a provider; the field must be visible from this
   * package.
   */
  public static void setViewModel(
      ForgotPasswordFragment instance, ForgotPasswordViewModelFactory viewModel) {
    instance.forgotPasswordVMFactory = viewModel;
  }
}
