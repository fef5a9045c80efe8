/*
 * Supplies UsersDatabase by passing a Context from contextProvider to
 * DataModule.provideUsersDatabase; get() forwards to provideUsersDatabase(), and create() builds
 * the factory.
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.data.authentication.db.UsersDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsersDatabaseFactory implements Factory<UsersDatabase> {
    private final DataModule module;
    private final Provider<Context> contextProvider;

    public UsersDatabaseFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UsersDatabase get() {
        return provideUsersDatabase();
    }

    public UsersDatabase provideUsersDatabase() {
        // Nothing is kept between calls, so every get() calls the module again with a freshly
        // resolved Context; a null database throws NullPointerException.
        return Preconditions.checkNotNull(module.provideUsersDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UsersDatabase> create(DataModule module, Provider<Context> contextProvider) {
        return new UsersDatabaseFactory(module, contextProvider);
    }
}
