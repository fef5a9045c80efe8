/*
 * Gives Dagger an AnalyticsTracker by calling AppModule.provideAnalyticsTracker with the Context
 * that contextProvider returns at the time of each get(). get() and provideAnalyticsTracker()
 * return the same thing, and create() is a static way to build the factory.
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.common.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AnalyticsTracker from AppModule.provideAnalyticsTracker. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideAnalyticsTrackerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AnalyticsTracker get() {
        return provideAnalyticsTracker();
    }

    public AnalyticsTracker provideAnalyticsTracker() {
        // contextProvider.get() runs before the module method, so a failure while resolving the
        // Context stops the tracker from being built. A null tracker throws NullPointerException.
        return Preconditions.checkNotNull(module.provideAnalyticsTracker(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AnalyticsTracker> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideAnalyticsTrackerFactory(module, contextProvider);
    }
}
