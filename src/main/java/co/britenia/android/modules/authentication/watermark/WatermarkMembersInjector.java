/*
 * A Dagger members injector that assigns a WatermarkViewModelFactory, fetched from its provider on
 * every call, to the activity's field.
 */
package co.britenia.android.modules.authentication.watermark;

import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a WatermarkActivity; injectMembers throws ClassCastException for any
 * other type.
 */
public final class WatermarkMembersInjector implements MembersInjector {
  private Provider<WatermarkViewModelFactory> viewModelProvider;

  public WatermarkMembersInjector(Provider<WatermarkViewModelFactory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null argument passes the cast and throws NullPointerException in setViewModel.
    injectViewModel((WatermarkActivity) instance);
  }

  public void injectViewModel(WatermarkActivity instance) {
    setViewModel(instance, this.viewModelProvider.get());
  }

  /**
   * Static, so a factory can be set directly without going through the provider.
   */
  public static void setViewModel(
      WatermarkActivity instance, WatermarkViewModelFactory viewModel) {
    instance.vmFactory = viewModel;
  }
}
