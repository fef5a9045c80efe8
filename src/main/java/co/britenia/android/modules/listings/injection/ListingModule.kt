/*
 * Dagger module that builds the listing use cases and the two view-model factories for the listing
 * screens. Each of the five use-case providers pairs the injected ListingApi with a fresh
 * IoToMainTransformer. Dagger then passes those use cases, along with the preference, user-cache,
 * permission, mapper, cookie and sign-in dependencies, into the dashboard factory. The id-lookup
 * use case and SummaryListingMapper go into the edit factory. No provider is scoped, so Dagger
 * calls the method again for each injection request and nothing is shared between requests.
 */
package co.britenia.android.modules.listings.injection

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.factory.UserMapper
import co.britenia.android.modules.listings.factory.ListingMapper
import co.britenia.android.modules.listings.factory.ListingToDataMapper
import co.britenia.android.modules.listings.factory.SummaryListingMapper
import co.britenia.android.modules.listings.ui.dashboard.MyListingsViewModelFactory
import co.britenia.android.modules.listings.ui.edit.EditListingViewModelFactory
import co.britenia.api.ListingApi
import co.britenia.authentication.usecases.FetchUserTokenUseCase
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.listing.usecase.ListingByIdUseCase
import co.britenia.listing.usecase.ListingDetailsUseCase
import co.britenia.listing.usecase.ListingEntityIdsUseCase
import co.britenia.listing.usecase.ListingEntityUseCase
import co.britenia.listing.usecase.UserListingsUseCase
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.ClearUserCache
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The module holds no state; its bindings are reached only through a component that lists it, such
 * as ListingSubcomponent.
 */
@Module
class ListingModule {

    @Provides
    fun provideFetchAllListings(listingRepository: ListingApi): ListingEntityUseCase {
        // A new transformer is built on every call instead of being injected, so each use case
        // gets its own instance.
        return ListingEntityUseCase(IoToMainTransformer(), listingRepository)
    }

    @Provides
    fun provideFetchAllListingDetails(listingRepository: ListingApi): ListingEntityIdsUseCase {
        // Dagger resolves this binding by its return type, not by the method name, so renaming the
        // method changes nothing for callers.
        return ListingEntityIdsUseCase(IoToMainTransformer(), listingRepository)
    }

    @Provides
    fun provideSendListings(listingRepository: ListingApi): UserListingsUseCase {
        return UserListingsUseCase(IoToMainTransformer(), listingRepository)
    }

    @Provides
    fun provideSendAllListingDetails(listingRepository: ListingApi): ListingDetailsUseCase {
        return ListingDetailsUseCase(IoToMainTransformer(), listingRepository)
    }

    /**
     * ListingByIdUseCase is consumed by provideEditListingViewModelFactory below, so this provider
     * feeds the edit screen.
     */
    @Provides
    fun provideGetListingByReference(listingRepository: ListingApi): ListingByIdUseCase {
        return ListingByIdUseCase(IoToMainTransformer(), listingRepository)
    }

    /**
     * Every parameter is resolved by type from the graph, four of them from the use-case providers
     * above; any type not bound somewhere makes Dagger fail at compile time.
     */
    @Provides
    fun provideMyListingsViewModelFactory(prefs: PreferencesManager,
                                   analyticsManager: AnalyticsTracker,
                                   clearUser: ClearUserCache,
                                   getUser: CachedUserProvider,
                                   getSourceUserInfo: CachedUserInfoLoader,
                                   fetchAllListings: ListingEntityUseCase,
                                   fetchAllListingDetails: ListingEntityIdsUseCase,
                                   sendListings: UserListingsUseCase,
                                   sendAllListingDetails: ListingDetailsUseCase,
                                   updateListingSourceStatus: SetPermissionUseCase,
                                   updatePermission: PermissionEntityUseCase,
                                   getPath: GetPathUseCase,
                                   listingEntityListingMapper: ListingMapper,
                                   listingListingEntityMapper: ListingToDataMapper,
                                   userEntityUserMapper: UserMapper,
                                   @Named("nnCookieJar") cookieJar: PersistentCookieJar2,
                                   deregisterDevice: FetchUserTokenUseCase,
                                   passwordUtils: PasswordCipher,
                                   getSourceUserId: SignInUseCase
    ): MyListingsViewModelFactory {
        // Arguments are passed by position, so their order must match the
        // MyListingsViewModelFactory constructor; the cookie jar is the one bound under the name
        // nnCookieJar, not an unqualified PersistentCookieJar2.
        return MyListingsViewModelFactory(prefs,
                analyticsManager,
                clearUser,
                getUser,
                getSourceUserInfo,
                fetchAllListings,
                fetchAllListingDetails,
                sendListings,
                sendAllListingDetails,
                updateListingSourceStatus,
                updatePermission,
                getPath,
                listingEntityListingMapper,
                listingListingEntityMapper,
                userEntityUserMapper,
                cookieJar,
                deregisterDevice,
                passwordUtils,
                getSourceUserId
        )
    }

    /**
     * The edit screen needs only the id lookup and SummaryListingMapper, so it carries none of the
     * dashboard's session and permission dependencies.
     */
    @Provides
    fun provideEditListingViewModelFactory(getListingByReference: ListingByIdUseCase,
                                    listingByReferenceEntityMapper: SummaryListingMapper
    ): EditListingViewModelFactory {
        return EditListingViewModelFactory(getListingByReference, listingByReferenceEntityMapper)
    }

}
