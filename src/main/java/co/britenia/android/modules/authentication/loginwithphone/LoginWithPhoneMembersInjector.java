/*
 * A Dagger members injector that takes a LoginWithPhoneNumberViewModelFactory from its provider on
 * each injectMembers call and assigns it to the fragment.
 */
package co.britenia.android.modules.authentication.loginwithphone;

import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets loginWithPhoneNumberVMFactory on a LoginWithPhoneFragment; injectMembers throws ClassCastException for
 * any other type.
 */
public final class LoginWithPhoneMembersInjector
    implements MembersInjector {
  /**
   * Not read until injection time, so no factory is created when this injector is built.
   */
  private Provider<LoginWithPhoneNumberViewModelFactory> viewModelProvider;

  public LoginWithPhoneMembersInjector(Provider<LoginWithPhoneNumberViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null instance is not rejected by the cast; it fails later with NullPointerException on the
    // field write.
    injectViewModel((LoginWithPhoneFragment) instance);
  }

  public void injectViewModel(LoginWithPhoneFragment instance) {
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static setter usable without any provider.
   */
  public static void setViewModel(
      LoginWithPhoneFragment instance, LoginWithPhoneNumberViewModelFactory viewModel) {
    instance.loginWithPhoneNumberVMFactory = viewModel;
  }
}
