/*
 * A Dagger members injector that writes a LoginWithEmailViewModelFactory, obtained from its
 * provider per call, into the fragment's field.
 */
package co.britenia.android.modules.authentication.loginwithemail;

import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vMFactory on a LoginWithEmailFragment; injectMembers throws ClassCastException for
 * any other type.
 */
public final class LoginWithEmailMembersInjector implements MembersInjector {
  private Provider<LoginWithEmailViewModelFactory> viewModelProvider;

  public LoginWithEmailMembersInjector(Provider<LoginWithEmailViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // Passing null gets past the cast and then throws NullPointerException inside setViewModel.
    injectViewModel((LoginWithEmailFragment) instance);
  }

  public void injectViewModel(LoginWithEmailFragment instance) {
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static so tests or callers can set a factory without a provider; requires the field to be
   * reachable from this package.
   */
  public static void setViewModel(
      LoginWithEmailFragment instance, LoginWithEmailViewModelFactory viewModel) {
    instance.vMFactory = viewModel;
  }
}
