/*
 * A Dagger members injector that fills two fields of the splash activity, preferences first and
 * the analytics tracker second, with each value fetched from its own provider on every injection.
 */
package co.britenia.android.modules.home;

import co.britenia.android.common.analytics.AnalyticsTracker;
import co.britenia.android.common.network.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets pref and analytics on a SplashScreenActivity; injectMembers throws ClassCastException for
 * any other type.
 */
public final class SplashScreenMembersInjector implements MembersInjector {
  private Provider<PreferencesManager> settingsProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  public SplashScreenMembersInjector(
      Provider<PreferencesManager> settingsProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null instance passes the cast and fails with NullPointerException on the first field
    // write.
    injectFields((SplashScreenActivity) instance);
  }

  /**
   * The order matters on failure: if the settings provider throws, analytics is never assigned.
   */
  public void injectFields(SplashScreenActivity instance) {
    setSettings(instance, this.settingsProvider.get());
    setAnalytics(instance, this.analyticsProvider.get());
  }

  /**
   * Static setters let each field be assigned on its own without a provider; the fields must be
   * visible from this package.
   */
  public static void setSettings(SplashScreenActivity instance, PreferencesManager settings) {
    instance.pref = settings;
  }

  public static void setAnalytics(SplashScreenActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
