/*
 * A Dagger members injector that fetches a LoginSourceViewModelFactory from its provider on every
 * injection and assigns it to the activity field.
 */
package co.britenia.android.modules.authentication.loginsource;

import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vMFactory on a LoginSourceActivity; injectMembers throws ClassCastException for any
 * other type.
 */
public final class LoginSourceMembersInjector implements MembersInjector {
  private Provider<LoginSourceViewModelFactory> viewModelProvider;

  public LoginSourceMembersInjector(Provider<LoginSourceViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null argument survives the cast but throws NullPointerException when the field is written.
    injectViewModel((LoginSourceActivity) instance);
  }

  public void injectViewModel(LoginSourceActivity instance) {
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Callable directly with any factory, bypassing the provider.
   */
  public static void setViewModel(
      LoginSourceActivity instance, LoginSourceViewModelFactory viewModel) {
    instance.vMFactory = viewModel;
  }
}
