/*
 * Builds the SourceUserRepository through DataModule.provideSourceUserRepository from a
 * UsersDatabase, a PathDataMapper and a PathMapper. The provide method is named
 * provideAuthRepository but returns SourceUserRepository, so search for that name when tracing
 * this binding. UsersDatabase is also an input to the cached user repository factory, and
 * PathMapper to the sources data store factory.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.db.UsersDatabase;
import co.britenia.android.data.sources.factory.PathDataMapper;
import co.britenia.android.data.sources.factory.PathMapper;
import co.britenia.user.repository.SourceUserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SourceUserRepository. It keeps no instance, so every get() calls
 * DataModule.provideSourceUserRepository again with freshly resolved providers.
 */
public final class DataModule_ProvideSourceUserRepositoryFactory implements Factory<SourceUserRepository> {
    private final DataModule module;
    private final Provider<UsersDatabase> usersDatabaseProvider;
    /**
     * entityDataMapperProvider holds PathDataMapper and dataEntityMapperProvider holds PathMapper.
     * The two types differ, so passing them in the wrong order would not compile.
     */
    private final Provider<PathDataMapper> entityDataMapperProvider;
    private final Provider<PathMapper> dataEntityMapperProvider;

    public DataModule_ProvideSourceUserRepositoryFactory(DataModule module, Provider<UsersDatabase> usersDatabaseProvider,
                                 Provider<PathDataMapper> entityDataMapperProvider, Provider<PathMapper> dataEntityMapperProvider) {
        this.module = module;
        this.usersDatabaseProvider = usersDatabaseProvider;
        this.entityDataMapperProvider = entityDataMapperProvider;
        this.dataEntityMapperProvider = dataEntityMapperProvider;
    }

    @Override
    public SourceUserRepository get() {
        return provideAuthRepository();
    }

    public SourceUserRepository provideAuthRepository() {
        // Providers are resolved in the module method's parameter order. A null result throws
        // NullPointerException with this message, because the binding is not @Nullable.
        return Preconditions.checkNotNull(module.provideSourceUserRepository(usersDatabaseProvider.get(), entityDataMapperProvider.get(), dataEntityMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry equivalent to the constructor.
     */
    public static Factory<SourceUserRepository> create(DataModule module, Provider<UsersDatabase> usersDatabaseProvider, Provider<PathDataMapper> entityDataMapperProvider, Provider<PathMapper> dataEntityMapperProvider) {
        // Takes arguments in the constructor's order and stores them without calling any provider.
        return new DataModule_ProvideSourceUserRepositoryFactory(module, usersDatabaseProvider, entityDataMapperProvider, dataEntityMapperProvider);
    }
}
