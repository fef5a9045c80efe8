/*
 * A Dagger members injector that resolves a LoginWithCodeViewModelFactory through its provider
 * each time injectMembers is called and stores it in the fragment.
 */
package co.britenia.android.modules.authentication.loginwithcode;

import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a LoginWithCodeFragment; injectMembers throws ClassCastException for
 * any other type.
 */
public final class LoginWithCodeMembersInjector implements MembersInjector {
  private Provider<LoginWithCodeViewModelFactory> viewModelProvider;

  public LoginWithCodeMembersInjector(Provider<LoginWithCodeViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    injectViewModel((LoginWithCodeFragment) instance);
  }

  public void injectViewModel(LoginWithCodeFragment instance) {
    // The provider is queried here, not in the constructor, so every injected fragment gets
    // whatever the provider returns at that moment.
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static entry point that skips the provider entirely.
   */
  public static void setViewModel(
      LoginWithCodeFragment instance, LoginWithCodeViewModelFactory viewModel) {
    instance.vmFactory = viewModel;
  }
}
