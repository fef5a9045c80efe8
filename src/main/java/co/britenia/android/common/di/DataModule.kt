/*
 * Binds the data layer into the root graph: an onboarding repository, a users database with two
 * local repositories over it, and remote authentication, listing-source and listing repositories.
 * Every provider is @Singleton, so there is one object per binding per AppComponent, and the APIs
 * and mappers are supplied from elsewhere in the graph. Three pairs of providers build two
 * distinct objects from identical inputs, one for each exposed type: RegistrationRepository and
 * LoginRepository, ManageListingSourceRemote and SourcesRepository, and ListingRemoteDataSource
 * and ListingApi. The two objects in a pair are separate instances that share only their injected
 * dependencies.
 */
package co.britenia.android.common.di

import android.content.Context
import co.britenia.android.data.authentication.api.NNAuthApi
import co.britenia.android.data.authentication.api.PushAuthApi
import co.britenia.android.data.authentication.api.SourceAuthApi
import co.britenia.android.data.authentication.db.UserLocalDataSource
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.authentication.factory.RegisterDeviceMapper
import co.britenia.android.data.authentication.remote.AuthDataSourceImpl
import co.britenia.android.data.authentication.remote.AuthRepositoryImpl
import co.britenia.android.data.mapper.UserEntityDataMapper
import co.britenia.android.data.mapper.UserDataEntityMapper
import co.britenia.android.data.paths.PathLocalDataSource
import co.britenia.android.data.listings.api.DestinationListingsApi
import co.britenia.android.data.listings.api.NNListingApi
import co.britenia.android.data.listings.api.SourceListingsApi
import co.britenia.android.data.listings.factory.ListingByReferenceMapper
import co.britenia.android.data.listings.factory.ListingDataEntityMapper
import co.britenia.android.data.listings.factory.ListingEntityDataMapper
import co.britenia.android.data.listings.repository.ListingRemoteDataSource
import co.britenia.android.data.listings.repository.ListingRepositoryImpl
import co.britenia.android.data.sources.api.ManageListingSourceApi
import co.britenia.android.data.sources.factory.AppVersionMapper
import co.britenia.android.data.sources.factory.PathDataMapper
import co.britenia.android.data.sources.factory.PathMapper
import co.britenia.android.data.sources.remote.ManageListingSourceRemote
import co.britenia.android.data.sources.remote.ManageListingSourceRepository
import co.britenia.android.modules.onboarding.repository.OnboardingRepository
import co.britenia.android.modules.onboarding.repository.OnboardingRepositoryImpl
import co.britenia.android.modules.sources.mapper.SourceListMapper
import co.britenia.api.ListingApi
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.RegistrationRepository
import co.britenia.sources.SourcesRepository
import co.britenia.user.repository.SourceUserRepository
import co.britenia.user.repository.UserRepository
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
@Singleton
class DataModule {

    @Provides
    @Singleton
    fun provideOnboardingRepository(): OnboardingRepository {
        // Takes no dependencies from the graph.
        return OnboardingRepositoryImpl()
    }

    /**** Local database repository ****/
    @Provides
    @Singleton
    fun provideUsersDatabase(context: Context): UsersDatabase {
        // Uses the application Context bound in AppModule. Dagger keeps the returned database and
        // passes that same one to both local repositories below.
        return UsersDatabase.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideSourceUserRepository(usersDatabase: UsersDatabase, entityDataMapper: PathDataMapper, dataEntityMapper: PathMapper): SourceUserRepository {
        // Exposed as SourceUserRepository but built from the path mappers. It shares the users
        // database with the user cache.
        return PathLocalDataSource(usersDatabase, entityDataMapper, dataEntityMapper)
    }

    @Provides
    @Named("userCache")
    @Singleton
    fun provideCachedUserRepository(usersDatabase: UsersDatabase, entityDataMapper: UserEntityDataMapper, dataEntityMapper: UserDataEntityMapper): UserRepository {
        // Bound only under the userCache qualifier, so an injection point that asks for a plain
        // UserRepository is not satisfied by this provider.
        return UserLocalDataSource(usersDatabase, entityDataMapper, dataEntityMapper)
    }

    /**** RemoteDataSource users repository implementation ****/
    @Provides
    @Named("remoteUserDataStore")
    @Singleton
    fun provideRemoteUserDataStore(
            authApi: NNAuthApi,
            sourceAuthApi: SourceAuthApi,
            pushAuthApi: PushAuthApi,
            userDataEntityMapper: UserDataEntityMapper,
            registerDeviceEntityDataMapper: RegisterDeviceMapper
    ): RegistrationRepository {

        // Available only under the remoteUserDataStore qualifier. It is a different object from
        // the LoginRepository below, even though both get the same five arguments in the same
        // order.
        return AuthDataSourceImpl(authApi, sourceAuthApi, pushAuthApi, userDataEntityMapper, registerDeviceEntityDataMapper)
    }

    @Provides
    @Singleton
    fun provideAuthRepository(
            authApi: NNAuthApi,
            sourceAuthApi: SourceAuthApi,
            pushAuthApi: PushAuthApi,
            userDataEntityMapper: UserDataEntityMapper,
            registerDeviceEntityDataMapper: RegisterDeviceMapper
    ): LoginRepository {

        // Unqualified binding. AppModule's three use cases all receive this one instance.
        return AuthRepositoryImpl(authApi, sourceAuthApi, pushAuthApi, userDataEntityMapper, registerDeviceEntityDataMapper)
    }

    /**** Source repository ****/
    @Provides
    @Singleton
    fun provideSourceRepository(api: ManageListingSourceApi, dataEntityMapper: SourceListMapper, appVersionDataEntityMapper: AppVersionMapper, pathDataEntityMapper: PathMapper): ManageListingSourceRemote {
        // Bound by its concrete class, so it is injected as ManageListingSourceRemote rather than
        // through an interface.
        return ManageListingSourceRemote(api, dataEntityMapper, appVersionDataEntityMapper, pathDataEntityMapper)
    }

    @Provides
    @Singleton
    fun provideSourceDataStore(api: ManageListingSourceApi, sourceDataEntityMapper: SourceListMapper, appVersionDataEntityMapper: AppVersionMapper, pathDataEntityMapper: PathMapper): SourcesRepository {
        // Same four inputs as the provider above but a different class, exposed as
        // SourcesRepository.
        return ManageListingSourceRepository(api, sourceDataEntityMapper, appVersionDataEntityMapper, pathDataEntityMapper)
    }

    /**** RemoteDataSource listings ****/
    @Provides
    @Singleton
    fun provideListingRepository(sourceListingsApi: SourceListingsApi, destinationListingsApi: DestinationListingsApi, nnListingApi: NNListingApi, dataEntityMapper: ListingDataEntityMapper, entityDataMapper: ListingEntityDataMapper, listingByReferenceDataEntityMapper: ListingByReferenceMapper): ListingRemoteDataSource {

        // Injected by its concrete class. It shares its six inputs with the ListingApi provider
        // below but is a separate object.
        return ListingRemoteDataSource(sourceListingsApi, destinationListingsApi,nnListingApi,  dataEntityMapper, entityDataMapper, listingByReferenceDataEntityMapper)
    }

    @Provides
    @Singleton
    fun provideListingDataStore(sourceListingsApi: SourceListingsApi, destinationListingsApi: DestinationListingsApi, nnListingApi: NNListingApi, dataEntityMapper: ListingDataEntityMapper, entityDataMapper: ListingEntityDataMapper, listingByReferenceDataEntityMapper: ListingByReferenceMapper): ListingApi {
        // Code that depends on ListingApi gets this instance, not the ListingRemoteDataSource
        // above.
        return ListingRepositoryImpl(sourceListingsApi, destinationListingsApi, nnListingApi, dataEntityMapper, entityDataMapper, listingByReferenceDataEntityMapper)
    }

}
