/*
 * Builds the UserRepository through DataModule.provideCachedUserRepository from a UsersDatabase
 * and two user mappers, UserEntityDataMapper and UserDataEntityMapper. The field names
 * entityDataMapperProvider and dataEntityMapperProvider follow those type names in that order. The
 * database and both mappers are requested on each get() and handed over in one call. The provide
 * method is named provideProfileRepository, not after the module method.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.db.UsersDatabase;
import co.britenia.android.data.mapper.UserEntityDataMapper;
import co.britenia.android.data.mapper.UserDataEntityMapper;
import co.britenia.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for UserRepository, built by DataModule.provideCachedUserRepository from the
 * users database and the two listing mappers. Nothing is cached here.
 */
public final class DataModule_ProvideCachedUserRepositoryFactory implements Factory<UserRepository> {
    private final DataModule module;
    private final Provider<UsersDatabase> usersDatabaseProvider;
    private final Provider<UserEntityDataMapper> entityDataMapperProvider;
    /**
     * UserDataEntityMapper is also an input to DataModule_ProvideAuthRepositoryFactory, so both
     * repositories depend on this mapper binding.
     */
    private final Provider<UserDataEntityMapper> dataEntityMapperProvider;

    public DataModule_ProvideCachedUserRepositoryFactory(DataModule module, Provider<UsersDatabase> usersDatabaseProvider, Provider<UserEntityDataMapper> entityDataMapperProvider, Provider<UserDataEntityMapper> dataEntityMapperProvider) {
        this.module = module;
        this.usersDatabaseProvider = usersDatabaseProvider;
        this.entityDataMapperProvider = entityDataMapperProvider;
        this.dataEntityMapperProvider = dataEntityMapperProvider;
    }

    @Override
    public UserRepository get() {
        return provideProfileRepository();
    }

    public UserRepository provideProfileRepository() {
        // The order is database, domain-to-entity mapper, then entity-to-domain mapper, matching
        // the module method. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideCachedUserRepository(usersDatabaseProvider.get(), entityDataMapperProvider.get(), dataEntityMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Uses the constructor's argument order: module, database, UserEntityDataMapper,
     * UserDataEntityMapper. The two mapper providers have different types, so swapping them would
     * not compile.
     */
    public static Factory<UserRepository> create(DataModule module, Provider<UsersDatabase> usersDatabaseProvider, Provider<UserEntityDataMapper> entityDataMapperProvider, Provider<UserDataEntityMapper> dataEntityMapperProvider) {
        return new DataModule_ProvideCachedUserRepositoryFactory(module, usersDatabaseProvider, entityDataMapperProvider, dataEntityMapperProvider);
    }
}
