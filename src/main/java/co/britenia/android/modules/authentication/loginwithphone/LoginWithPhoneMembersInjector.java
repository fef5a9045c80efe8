package co.britenia.android.modules.authentication.loginwithphone;

import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets loginWithPhoneNumberVMFactory on a LoginWithPhoneActivity; injectMembers throws ClassCastException for
 * any other type.
 */
public final class LoginWithPhoneMembersInjector
    implements MembersInjector {
  private Provider<LoginWithPhoneNumberViewModelFactory> viewModelProvider;

  public LoginWithPhoneMembersInjector(Provider<LoginWithPhoneNumberViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    injectViewModel((LoginWithPhoneActivity) instance);
  }

  public void injectViewModel(LoginWithPhoneActivity instance) {
    // The provider is asked on each injection, so each call gets whatever it returns then.
    setViewModel(instance, this.viewModelProvider.get());
  }

  public static void setViewModel(
      LoginWithPhoneActivity instance, LoginWithPhoneNumberViewModelFactory viewModel) {
    instance.loginWithPhoneNumberVMFactory = viewModel;
  }
}
