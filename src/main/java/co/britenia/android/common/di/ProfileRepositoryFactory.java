package co.britenia.android.common.di;

import co.britenia.android.data.authentication.db.UsersDatabase;
import co.britenia.android.data.mapper.ListingDomainToEntityMapper;
import co.britenia.android.data.mapper.ListingEntityToDomainMapper;
import co.britenia.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for UserRepository, built by DataModule.provideCachedUserRepository from the
 * users database and the two listing mappers. Nothing is cached here.
 */
public final class ProfileRepositoryFactory implements Factory<UserRepository> {
    private final DataModule module;
    private final Provider<UsersDatabase> usersDatabaseProvider;
    private final Provider<ListingDomainToEntityMapper> profileDataSourceProvider;
    private final Provider<ListingEntityToDomainMapper> profileCacheProvider;

    public ProfileRepositoryFactory(DataModule module, Provider<UsersDatabase> usersDatabaseProvider, Provider<ListingDomainToEntityMapper> profileDataSourceProvider, Provider<ListingEntityToDomainMapper> profileCacheProvider) {
        this.module = module;
        this.usersDatabaseProvider = usersDatabaseProvider;
        this.profileDataSourceProvider = profileDataSourceProvider;
        this.profileCacheProvider = profileCacheProvider;
    }

    @Override
    public UserRepository get() {
        return provideProfileRepository();
    }

    public UserRepository provideProfileRepository() {
        // The order is database, domain-to-entity mapper, then entity-to-domain mapper, matching
        // the module method. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideCachedUserRepository(usersDatabaseProvider.get(), profileDataSourceProvider.get(), profileCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserRepository> create(DataModule module, Provider<UsersDatabase> usersDatabaseProvider, Provider<ListingDomainToEntityMapper> profileDataSourceProvider, Provider<ListingEntityToDomainMapper> profileCacheProvider) {
        return new ProfileRepositoryFactory(module, usersDatabaseProvider, profileDataSourceProvider, profileCacheProvider);
    }
}
