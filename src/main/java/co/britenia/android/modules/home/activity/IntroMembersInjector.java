/*
 * A Dagger members injector that sets the preferences manager and then the view model factory on
 * the intro activity, asking each provider for a fresh result every time injectMembers runs.
 */
package co.britenia.android.modules.home.activity;

import co.britenia.android.common.network.PreferencesManager;
import co.britenia.android.modules.home.viewmodel.IntroViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets pref and introViewModelFactory on an IntroActivity; injectMembers throws ClassCastException for
 * any other type.
 */
public final class IntroMembersInjector implements MembersInjector {
  private Provider<PreferencesManager> settingsProvider;

  private Provider<IntroViewModelFactory> viewModelProvider;

  public IntroMembersInjector(
      Provider<PreferencesManager> settingsProvider, Provider<IntroViewModelFactory> viewModelProvider) {
    this.settingsProvider = settingsProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null instance is not caught by the cast and throws NullPointerException when pref is
    // written.
    injectFields((IntroActivity) instance);
  }

  /**
   * The fields are set in order; if the settings provider throws, introViewModelFactory stays
   * unset.
   */
  public void injectFields(IntroActivity instance) {
    setSettings(instance, this.settingsProvider.get());
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static, so a test can assign preferences directly without building the injector.
   */
  public static void setSettings(IntroActivity instance, PreferencesManager settings) {
    instance.pref = settings;
  }

  public static void setViewModel(IntroActivity instance, IntroViewModelFactory viewModel) {
    instance.introViewModelFactory = viewModel;
  }
}
