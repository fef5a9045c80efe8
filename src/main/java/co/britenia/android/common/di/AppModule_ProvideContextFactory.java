/*
 * Gives Dagger the Context returned by AppModule.provideContext, which takes no inputs, so the
 * module alone decides which Context it is. get() forwards to provideContext(), which turns a null
 * result into a NullPointerException.
 */
package co.britenia.android.common.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from AppModule.provideContext. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Binds the factory to one module instance, which every later get() uses.
     */
    public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
}
