/*
 * Builds the app's object graph with Dagger and hands it out. A Builder collects the app, network
 * and data modules. The component then wraps each module factory in a DoubleCheck provider, so
 * each object is built on its first get() and reused after that. Network objects feed three
 * Retrofit instances, whose APIs feed the login, sources and listing repositories, which in turn
 * feed the use cases. Each screen has its own subcomponent, an inner class that calls its module
 * for use cases and a view model factory on every inject while reading this component's shared
 * providers.
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.common.network.PersistentCookieJar2;
import co.britenia.android.common.network.PreferencesManager;
import co.britenia.android.common.analytics.AnalyticsTracker;
import co.britenia.android.data.authentication.api.NNAuthApi;
import co.britenia.android.data.authentication.api.PushAuthApi;
import co.britenia.android.data.authentication.api.SourceAuthApi;
import co.britenia.android.data.authentication.db.UsersDatabase;
import co.britenia.android.data.listings.api.DestinationListingsApi;
import co.britenia.android.data.listings.api.NNListingApi;
import co.britenia.android.data.listings.api.SourceListingsApi;
import co.britenia.android.data.listings.factory.ListingByReferenceMapper;
import co.britenia.android.data.listings.factory.ListingByReferenceMapperFactory;
import co.britenia.android.data.listings.factory.ListingDataEntityMapper;
import co.britenia.android.data.listings.factory.ListingEntityDataMapper;
import co.britenia.android.data.listings.factory.ListingDataEntityMapperFactory;
import co.britenia.android.data.sources.api.ManageListingSourceApi;
import co.britenia.android.data.mapper.UserEntityDataMapper;
import co.britenia.android.data.mapper.UserDataEntityMapper;
import co.britenia.android.data.mapper.UserDataEntityMapperFactory;
import co.britenia.android.data.mapper.UserEntityDataMapperFactory;
import co.britenia.android.data.sources.factory.PathDataMapper;
import co.britenia.android.data.sources.factory.PathMapper;
import co.britenia.android.data.sources.factory.PathDataMapperFactory;
import co.britenia.android.data.sources.factory.PathMapperFactory;
import co.britenia.android.modules.authentication.forgotpassword.ForgotPasswordFragment;
import co.britenia.android.modules.authentication.forgotpassword.ForgotPasswordMembersInjector;
import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordModule;
import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordSubcomponent;
import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModelFactory;
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity;
import co.britenia.android.modules.authentication.loginsource.LoginSourceMembersInjector;
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceModule;
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceSubcomponent;
import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceViewModelFactory;
import co.britenia.android.modules.authentication.loginwithcode.LoginWithCodeFragment;
import co.britenia.android.modules.authentication.loginwithcode.LoginWithCodeMembersInjector;
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeModule;
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeSubcomponent;
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModelFactory;
import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailFragment;
import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailMembersInjector;
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailModule;
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailSubcomponent;
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModelFactory;
import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneFragment;
import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneMembersInjector;
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneModule;
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneSubcomponent;
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModelFactory;
import co.britenia.android.modules.authentication.factory.UserMapperFactory;
import co.britenia.android.modules.authentication.factory.UserMapper;
import co.britenia.android.modules.authentication.watermark.WatermarkActivity;
import co.britenia.android.modules.authentication.watermark.WatermarkMembersInjector;
import co.britenia.android.modules.authentication.watermark.di.WatermarkModule;
import co.britenia.android.modules.authentication.watermark.di.WatermarkSubcomponent;
import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewModelFactory;
import co.britenia.android.modules.home.SplashScreenActivity;
import co.britenia.android.modules.home.SplashScreenMembersInjector;
import co.britenia.android.modules.home.activity.IntroActivity;
import co.britenia.android.modules.home.activity.IntroMembersInjector;
import co.britenia.android.modules.home.viewmodel.IntroViewModelFactory;
import co.britenia.android.modules.listings.injection.ListingModule;
import co.britenia.android.modules.listings.injection.ListingSubcomponent;
import co.britenia.android.modules.listings.factory.ListingMapper;
import co.britenia.android.modules.listings.factory.ListingMapperFactory;
import co.britenia.android.modules.listings.factory.ListingToDataMapper;
import co.britenia.android.modules.listings.factory.SummaryListingMapper;
import co.britenia.android.modules.listings.factory.SummaryListingMapperFactory;
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity;
import co.britenia.android.modules.listings.ui.dashboard.MyListingsMembersInjector;
import co.britenia.android.modules.listings.ui.dashboard.MyListingsViewModelFactory;
import co.britenia.android.modules.listings.ui.edit.EditListingActivity;
import co.britenia.android.modules.listings.ui.edit.EditListingMembersInjector;
import co.britenia.android.modules.listings.ui.edit.EditListingViewModelFactory;
import co.britenia.android.modules.onboarding.activity.OnboardingActivity;
import co.britenia.android.modules.onboarding.activity.OnboardingMembersInjector;
import co.britenia.android.modules.onboarding.di.OnboardingModule;
import co.britenia.android.modules.onboarding.di.OnboardingSubcomponent;
import co.britenia.android.modules.onboarding.repository.OnboardingRepository;
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModelFactory;
import co.britenia.android.modules.sources.di.IntroSubcomponent;
import co.britenia.android.modules.sources.di.ManageSourcesModule;
import co.britenia.android.modules.sources.di.ManageSourcesSubcomponent;
import co.britenia.android.modules.sources.di.SourcesModule;
import co.britenia.android.modules.sources.mapper.AppVersionMapper;
import co.britenia.android.modules.sources.mapper.AppVersionMapperFactory;
import co.britenia.android.modules.sources.mapper.SourceAndPermissionMapper;
import co.britenia.android.modules.sources.mapper.SourceAndPermissionMapperFactory;
import co.britenia.android.modules.sources.mapper.SourceListMapper;
import co.britenia.android.modules.sources.mapper.SourceListMapperFactory;
import co.britenia.android.modules.sources.ui.ManageSourcesActivity;
import co.britenia.android.modules.sources.ui.ManageSourcesMembersInjector;
import co.britenia.android.modules.sources.ui.ManageSourcesViewModelFactory;
import co.britenia.api.ListingApi;
import co.britenia.authentication.LoginRepository;
import co.britenia.authentication.usecases.CheckUserExistsUseCase;
import co.britenia.authentication.usecases.FetchUserTokenUseCase;
import co.britenia.authentication.usecases.LoginWithEmailUseCase;
import co.britenia.authentication.usecases.PhoneVerificationUseCase;
import co.britenia.authentication.usecases.RegisterDeviceUseCase;
import co.britenia.authentication.usecases.SendMessageUseCase;
import co.britenia.authentication.usecases.SignInUseCase;
import co.britenia.authentication.usecases.VerifyOtpUseCase;
import co.britenia.listing.usecase.ListingByIdUseCase;
import co.britenia.listing.usecase.ListingDetailsUseCase;
import co.britenia.listing.usecase.ListingEntityIdsUseCase;
import co.britenia.listing.usecase.ListingEntityUseCase;
import co.britenia.listing.usecase.UserListingsUseCase;
import co.britenia.permission.usecase.GetAppVersionUseCase;
import co.britenia.permission.usecase.GetPathUseCase;
import co.britenia.permission.usecase.GetPathsUseCase;
import co.britenia.permission.usecase.GetSourcesAndPermissionsUseCase;
import co.britenia.permission.usecase.PermissionEntityUseCase;
import co.britenia.permission.usecase.SavePathsUseCase;
import co.britenia.permission.usecase.SetPermissionUseCase;
import co.britenia.sources.SourcesRepository;
import co.britenia.user.cache.CachedUserCheck;
import co.britenia.user.cache.CachedUserInfoLoader;
import co.britenia.user.cache.CachedUserProvider;
import co.britenia.user.cache.ClearUserCache;
import co.britenia.user.cache.SaveUserEntity;
import co.britenia.user.cache.SaveUserFromParams;
import co.britenia.user.cache.SaveWatermark;
import co.britenia.user.cache.WatermarkTextLoader;
import co.britenia.user.repository.SourceUserRepository;
import co.britenia.user.repository.UserRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds one DoubleCheck provider per shared object. These fields are assigned only in initialize
 * and are read by the inject methods and by every inner subcomponent class. Nothing reassigns them
 * after construction, so each cached instance lives as long as this component.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Root of the graph: the Context from which the preferences manager, analytics tracker, both
     * cookie jars and the users database are built.
     */
    private Provider<Context> getApplicationProvider;
    private Provider<PreferencesManager> sharedPrefsProvider;
    private Provider<AnalyticsTracker> provideAnalyticsTrackerProvider;
    /**
     * Cookie jar of the shared OkHttpClient. It is also passed straight to the MyListings and
     * ManageSources view model factories, so they hold the same jar that client uses.
     */
    private Provider<PersistentCookieJar2> cookieJarProvider;
    private Provider<ArrayList<Interceptor>> provideInterceptorsProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<RxJava2CallAdapterFactory> provideRxAdapterProvider;
    private Provider<Converter.Factory> provideConverterFactoryProvider;
    /**
     * Three Retrofit providers: data here, then source, then Up. The source one is the only one
     * not built on the shared OkHttpClient.
     */
    private Provider<Retrofit> provideDataRetrofitProvider;
    private Provider<NNAuthApi> provideNNAuthApiProvider;
    /**
     * Feeds only the source Retrofit. Unlike cookieJarProvider, it is never passed to a view model
     * factory.
     */
    private Provider<PersistentCookieJar2> sourceCookieJarProvider;
    private Provider<Retrofit> provideSourceRetrofitProvider;
    private Provider<SourceAuthApi> provideSourceAuthApiProvider;
    private Provider<Retrofit> provideUpRetrofitProvider;
    private Provider<PushAuthApi> providePushAuthApiProvider;
    private Provider<UserDataEntityMapper> userDataMapperProvider;
    private Provider<LoginRepository> authRepositoryProvider;
    private Provider<UsersDatabase> provideUsersDatabaseProvider;
    private Provider<UserEntityDataMapper> userEntityMapperProvider;
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<UserMapper> userMapperProvider;
    private Provider<PathDataMapper> sourceUserMapperProvider;
    private Provider<PathMapper> sourceEntityMapperProvider;
    private Provider<SourceUserRepository> sourceUserRepositoryProvider;
    private Provider<RegisterDeviceUseCase> registerDeviceUseCaseProvider;
    private Provider<ManageListingSourceApi> providerManageListingSourceProvider;
    private Provider<SourceListMapper> sourceListMapperProvider;
    /**
     * Data-layer AppVersionMapper, written in full because the short name AppVersionMapper in this
     * file means the imported UI-side class held by appVersionMapperProvider.
     */
    private Provider<co.britenia.android.data.sources.factory.AppVersionMapper> appVersionDataMapperProvider;
    private Provider<SourcesRepository> sourcesRepositoryProvider;
    private Provider<SourceAndPermissionMapper> sourceAndPermissionMapperProvider;
    private Provider<AppVersionMapper> appVersionMapperProvider;
    private Provider<SendMessageUseCase> sendMessageUseCaseProvider;
    private Provider<SourceListingsApi> provideSourceListingApiProvider;
    private Provider<DestinationListingsApi> provideListingsApiProvider;
    private Provider<NNListingApi> provideNNlistingApiProvider;
    private Provider<ListingDataEntityMapper> sourceListingMapperProvider;
    private Provider<ListingEntityDataMapper> destinationListingMapperProvider;
    private Provider<ListingByReferenceMapper> nnListingMapperProvider;
    /**
     * The listing repository, typed as ListingApi. Every listing use case in
     * ListingSubcomponentImpl wraps this one instance.
     */
    private Provider<ListingApi> listingRepoProvider;
    private Provider<ListingMapper> listingMapperProvider;
    private Provider<FetchUserTokenUseCase> fetchUserTokenUseCaseProvider;
    private Provider<SummaryListingMapper> summaryListingMapperProvider;
    private Provider<OnboardingRepository> onboardingRepositoryProvider;

    /**
     * Private, so a component exists only through Builder.build, which has already checked or
     * defaulted every module before initialize reads them.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a new Builder on each call. Modules set on one builder are not seen by another.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each line passes earlier fields into a factory by value, so a provider must
     * be assigned before any line that uses it. For example, if sharedPrefsProvider were moved
     * below the data Retrofit line, that Retrofit factory would hold a null provider.
     * DoubleCheck.provider does not call get() here, so objects are built when their provider's
     * get() is first called.
     */
    private void initialize(final Builder builder) {
        // Every later Context comes from this cached provider, so the preferences manager,
        // tracker, cookie jars and database all receive the same instance from the app module.
        this.getApplicationProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
        // Example of the chain: the first sharedPrefsProvider.get() asks getApplicationProvider
        // for the Context, builds the PreferencesManager and caches it. A second get() returns the
        // cached object without touching the Context provider again.
        this.sharedPrefsProvider = DoubleCheck.provider(AppModule_ProvidePreferencesManagerFactory.create(builder.appModule, getApplicationProvider));
        // Built from the same Context. The splash, login-source, code-login, MyListings and
        // ManageSources injections all read this single tracker.
        this.provideAnalyticsTrackerProvider = DoubleCheck.provider(AppModule_ProvideAnalyticsTrackerFactory.create(builder.appModule, getApplicationProvider));
        this.cookieJarProvider = DoubleCheck.provider(NetworkModule_ProvideNnCookieJarFactory.create(builder.networkModule, getApplicationProvider));
        // The interceptor list needs no Context. It is passed only to the OkHttpClient on the next
        // line.
        this.provideInterceptorsProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkInterceptorsFactory.create(builder.networkModule));
        // One client serves both the data and Up Retrofits, which is why cookieJarProvider is
        // shared by both. The source Retrofit does not use it.
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, cookieJarProvider, provideInterceptorsProvider));
        // The call adapter factory and converter factory are single instances shared by all three
        // Retrofit builders: data, source and Up.
        this.provideRxAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideRxAdapterFactory.create(builder.networkModule));
        this.provideConverterFactoryProvider = DoubleCheck.provider(RetrofitConverterFactory.create(builder.networkModule));
        // Data Retrofit, built from the shared client, adapter, converter and the preferences
        // manager. NNAuthApi and NNListingApi are created from it.
        this.provideDataRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, provideOkHttpClientProvider, provideRxAdapterProvider, provideConverterFactoryProvider, sharedPrefsProvider));
        // First of three auth APIs. LoginRepository also takes the source and push auth APIs.
        this.provideNNAuthApiProvider = DoubleCheck.provider(NNAuthApiFactory.create(builder.networkModule, provideDataRetrofitProvider));
        // A separate provider from cookieJarProvider, also built from the Context. Only the source
        // Retrofit reads it.
        this.sourceCookieJarProvider = DoubleCheck.provider(NetworkModule_ProvideSourceCookieJarFactory.create(builder.networkModule, getApplicationProvider));
        // The source Retrofit gets neither the shared OkHttpClient nor the preferences manager. It
        // is built from its own cookie jar plus the shared call adapter factory and converter.
        // SourceAuthApi and SourceListingsApi come from it.
        this.provideSourceRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideSourceRetrofitFactory.create(builder.networkModule, sourceCookieJarProvider, provideRxAdapterProvider, provideConverterFactoryProvider));
        // Created from the source Retrofit, the only Retrofit built with sourceCookieJarProvider.
        this.provideSourceAuthApiProvider = DoubleCheck.provider(NetworkModule_ProvideSourceAuthApiFactory.create(builder.networkModule, provideSourceRetrofitProvider));
        // The Up Retrofit takes the same four inputs as the data Retrofit; the two differ only in
        // the module method that builds them. PushAuthApi, ManageListingSourceApi and
        // DestinationListingsApi are created from it.
        this.provideUpRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideUpRetrofitFactory.create(builder.networkModule, provideOkHttpClientProvider, provideRxAdapterProvider, provideConverterFactoryProvider, sharedPrefsProvider));
        this.providePushAuthApiProvider = DoubleCheck.provider(NetworkModule_ProvidePushAuthApiFactory.create(builder.networkModule, provideUpRetrofitProvider));
        // One UserDataEntityMapper is shared by LoginRepository and UserRepository.
        this.userDataMapperProvider = DoubleCheck.provider(UserDataEntityMapperFactory.create());
        // RegisterDeviceMapperFactory.getInstance() is not wrapped in DoubleCheck, so it would make a new mapper
        // on every get(). It is read only when this DoubleCheck-wrapped repository is first built,
        // so in practice one mapper exists. The repository spans all three auth APIs, one from
        // each Retrofit.
        this.authRepositoryProvider = DoubleCheck.provider(DataModule_ProvideAuthRepositoryFactory.create(builder.dataModule, provideNNAuthApiProvider, provideSourceAuthApiProvider, providePushAuthApiProvider, userDataMapperProvider, co.britenia.android.data.authentication.factory.RegisterDeviceMapperFactory.getInstance()));
        // One database provider serves both the cached user repository and the source user
        // repository, so both work through the same UsersDatabase instance.
        this.provideUsersDatabaseProvider = DoubleCheck.provider(UsersDatabaseFactory.create(builder.dataModule, getApplicationProvider));
        // Used only by UserRepository, where it is paired with userDataMapperProvider.
        this.userEntityMapperProvider = DoubleCheck.provider(UserEntityDataMapperFactory.create());
        // Cached user store. Every subcomponent except Intro, ForgotPassword, LoginWithPhone and
        // Onboarding wraps it in at least one use case.
        this.userRepositoryProvider = DoubleCheck.provider(DataModule_ProvideCachedUserRepositoryFactory.create(builder.dataModule, provideUsersDatabaseProvider, userEntityMapperProvider, userDataMapperProvider));
        // Read by the ManageSources, MyListings, code-login and email-login view model factories,
        // with one instance serving all of them.
        this.userMapperProvider = DoubleCheck.provider(UserMapperFactory.create());
        // Used only by SourceUserRepository.
        this.sourceUserMapperProvider = DoubleCheck.provider(PathDataMapperFactory.create());
        // One PathMapper is shared by SourceUserRepository and SourcesRepository.
        this.sourceEntityMapperProvider = DoubleCheck.provider(PathMapperFactory.create());
        // Path store over the users database. GetPathUseCase in the LoginSource and Listing
        // subcomponents and SavePathsUseCase in ManageSources wrap it.
        this.sourceUserRepositoryProvider = DoubleCheck.provider(DataModule_ProvideSourceUserRepositoryFactory.create(builder.dataModule, provideUsersDatabaseProvider, sourceUserMapperProvider, sourceEntityMapperProvider));
        // RegisterDeviceUseCase, SendMessageUseCase and FetchUserTokenUseCase are process-wide single
        // instances, all over the same LoginRepository. The ManageSources activity, the ManageSources view model and the
        // MyListings view model therefore share auth state through it.
        this.registerDeviceUseCaseProvider = DoubleCheck.provider(AppModule_ProvideRegisterDeviceUseCaseFactory.create(builder.appModule, authRepositoryProvider));
        // The sources API comes from the Up Retrofit, not the source Retrofit, so its requests go
        // through the shared OkHttpClient and cookieJarProvider's jar.
        this.providerManageListingSourceProvider = DoubleCheck.provider(ManageListingSourceApiFactory.create(builder.networkModule, provideUpRetrofitProvider));
        // Maps source lists for SourcesRepository. Nothing else in this component reads it.
        this.sourceListMapperProvider = DoubleCheck.provider(SourceListMapperFactory.factoryInstance());
        // Data-layer version mapper for SourcesRepository. The UI-side appVersionMapperProvider is
        // a different type that goes to the ManageSources view model factory.
        this.appVersionDataMapperProvider = DoubleCheck.provider(co.britenia.android.data.sources.factory.AppVersionMapperFactory.create());
        // Built from the sources API, two data mappers and the PathMapper shared with
        // SourceUserRepository. Every sources, permission, paths and app-version use case in the
        // ManageSources and Listing subcomponents wraps it.
        this.sourcesRepositoryProvider = DoubleCheck.provider(DataModule_ProvideSourceDataStoreFactory.create(builder.dataModule, providerManageListingSourceProvider, sourceListMapperProvider, appVersionDataMapperProvider, sourceEntityMapperProvider));
        // UI-side mapper, read only by the ManageSources view model factory.
        this.sourceAndPermissionMapperProvider = DoubleCheck.provider(SourceAndPermissionMapperFactory.factoryInstance());
        this.appVersionMapperProvider = DoubleCheck.provider(AppVersionMapperFactory.factoryInstance());
        this.sendMessageUseCaseProvider = DoubleCheck.provider(AppModule_ProvideSendMessageUseCaseFactory.create(builder.appModule, authRepositoryProvider));
        // Listing APIs come one from each Retrofit: source listings from the source Retrofit,
        // destination listings from Up and NN listings from the data Retrofit.
        this.provideSourceListingApiProvider = DoubleCheck.provider(NetworkModule_ProvideSourceListingsApiFactory.create(builder.networkModule, provideSourceRetrofitProvider));
        this.provideListingsApiProvider = DoubleCheck.provider(DestinationListingsApiFactory.create(builder.networkModule, provideUpRetrofitProvider));
        this.provideNNlistingApiProvider = DoubleCheck.provider(NNListingApiFactory.create(builder.networkModule, provideDataRetrofitProvider));
        // Three listing mappers, passed to the listing repository after the three APIs in matching
        // order: source, destination, then NN.
        this.sourceListingMapperProvider = DoubleCheck.provider(ListingDataEntityMapperFactory.create());
        this.destinationListingMapperProvider = DoubleCheck.provider(co.britenia.android.data.listings.factory.ListingEntityDataMapperFactory.create());
        this.nnListingMapperProvider = DoubleCheck.provider(ListingByReferenceMapperFactory.create());
        // Combines all three listing APIs with their mappers. ListingEntityUseCase,
        // ListingEntityIdsUseCase, UserListingsUseCase, ListingDetailsUseCase and
        // ListingByIdUseCase all wrap this instance.
        this.listingRepoProvider = DoubleCheck.provider(DataModule_ProvideListingDataStoreFactory.create(builder.dataModule, provideSourceListingApiProvider, provideListingsApiProvider, provideNNlistingApiProvider, sourceListingMapperProvider, destinationListingMapperProvider, nnListingMapperProvider));
        // Read only by the MyListings factory; the edit screen uses summaryListingMapperProvider
        // instead.
        this.listingMapperProvider = DoubleCheck.provider(ListingMapperFactory.factoryInstance());
        this.fetchUserTokenUseCaseProvider = DoubleCheck.provider(AppModule_ProvideFetchUserTokenUseCaseFactory.create(builder.appModule, authRepositoryProvider));
        this.summaryListingMapperProvider = DoubleCheck.provider(SummaryListingMapperFactory.factoryInstance());
        // Built from the data module alone, with no Context or API, and read only by the
        // onboarding subcomponent.
        this.onboardingRepositoryProvider = DoubleCheck.provider(DataModule_ProvideOnboardingRepositoryFactory.create(builder.dataModule));
    }

    @Override
    public void inject(SplashScreenActivity splashScreenActivity) {
        injectSplashScreenActivity(splashScreenActivity);
    }

    @Override
    public LoginWithEmailSubcomponent createLoginWithEmailComponent(LoginWithEmailModule loginWithEmailModule) {
        return new LoginWithEmailSubcomponentImpl(loginWithEmailModule);
    }

    @Override
    public LoginWithPhoneSubcomponent createLoginWithPhoneComponent(LoginWithPhoneModule loginWithPhoneModule) {
        return new LoginWithPhoneSubcomponentImpl(loginWithPhoneModule);
    }

    @Override
    public LoginWithCodeSubcomponent createLoginWithCodeComponent(LoginWithCodeModule module) {
        return new LoginWithCodeSubcomponentImpl(module);
    }

    @Override
    public LoginSourceSubcomponent createLoginSourceComponent(LoginSourceModule loginSourceModule) {
        return new LoginSourceSubcomponentImpl(loginSourceModule);
    }

    @Override
    public ManageSourcesSubcomponent createSourceComponent(ManageSourcesModule manageSourcesModule) {
        return new ManageSourcesSubcomponentImpl(manageSourcesModule);
    }

    @Override
    public ListingSubcomponent createListingsComponent(ListingModule listingModule, LoginSourceModule loginSourceModule, ManageSourcesModule manageSourcesModule) {
        return new ListingSubcomponentImpl(listingModule, loginSourceModule, manageSourcesModule);
    }

    @Override
    public WatermarkSubcomponent createWatermarkComponent(WatermarkModule watermarkModule) {
        return new WatermarkSubcomponentImpl(watermarkModule);
    }

    @Override
    public IntroSubcomponent createIntroComponent(SourcesModule sourcesModule) {
        // Takes a SourcesModule, and the intro view model factory is built from that module.
        return new IntroSubcomponentImpl(sourcesModule);
    }

    @Override
    public OnboardingSubcomponent createOnboardingComponent(OnboardingModule onboardingModule) {
        return new OnboardingSubcomponentImpl(onboardingModule);
    }

    @Override
    public ForgotPasswordSubcomponent createForgotPasswordComponent(ForgotPasswordModule forgotPasswordModule) {
        return new ForgotPasswordSubcomponentImpl(forgotPasswordModule);
    }

    /**
     * The first inject here triggers building the PreferencesManager and the AnalyticsTracker, and
     * with them the Context. Later splash injections reuse the cached instances.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity splashScreenActivity) {
        SplashScreenMembersInjector.setSettings(splashScreenActivity, sharedPrefsProvider.get());
        SplashScreenMembersInjector.setAnalytics(splashScreenActivity, provideAnalyticsTrackerProvider.get());
        return splashScreenActivity;
    }

    /**
     * The app and network modules are required; the data module is optional and defaulted in
     * build. Each setter returns this for chaining.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;
        private DataModule dataModule;

        private Builder() {
        }

        /**
         * Example: builder().setAppModule(a).build() throws IllegalStateException naming
         * NetworkModule. Adding setNetworkModule(n) lets it succeed, with a new DataModule created
         * because none was set.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            if (dataModule == null) {
                // Only the data module has a default; the app and network modules can come only
                // from the caller.
                this.dataModule = new DataModule();
            }
            return new DaggerAppComponent(this);
        }

        public Builder setAppModule(AppModule appModule) {
            // A null module is rejected here with NullPointerException, so build's null checks
            // catch only a setter that was never called.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder setNetworkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Replaces the default DataModule. If called twice, the last module given is kept.
         */
        public Builder setDataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }
    }

    /**
     * Non-static inner class, so it reads the enclosing component's singleton providers directly.
     * Each inject builds a fresh IntroViewModelFactory from SourcesModule.
     */
    private final class IntroSubcomponentImpl implements IntroSubcomponent {
        /**
         * Kept for getHomeViewModelFactory and read on every inject.
         */
        private final SourcesModule sourcesModule;

        private IntroSubcomponentImpl(SourcesModule sourcesModule) {
            this.sourcesModule = Preconditions.checkNotNull(sourcesModule);
        }

        private IntroViewModelFactory getHomeViewModelFactory() {
            // Calls the module each time. A null result throws NullPointerException with the given
            // message rather than injecting null.
            return Preconditions.checkNotNull(sourcesModule.provideHomeViewModelFactory(sharedPrefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(IntroActivity introActivity) {
            injectIntroActivity(introActivity);
        }

        private IntroActivity injectIntroActivity(IntroActivity introActivity) {
            // The activity receives the preferences manager directly and again inside the factory;
            // both are the same cached instance.
            IntroMembersInjector.setSettings(introActivity, sharedPrefsProvider.get());
            IntroMembersInjector.setViewModel(introActivity, getHomeViewModelFactory());
            return introActivity;
        }
    }

    /**
     * A fresh ForgotPasswordViewModelFactory is built from the module on each inject. The
     * LoginRepository it wraps is the shared one.
     */
    private final class ForgotPasswordSubcomponentImpl implements ForgotPasswordSubcomponent {
        private final ForgotPasswordModule forgotPasswordModule;

        private ForgotPasswordSubcomponentImpl(ForgotPasswordModule forgotPasswordModule) {
            this.forgotPasswordModule = Preconditions.checkNotNull(forgotPasswordModule);
        }

        private ForgotPasswordViewModelFactory getForgotPasswordViewModelFactory() {
            // The factory wraps only LoginRepository; no user cache or preferences are passed.
            return Preconditions.checkNotNull(forgotPasswordModule.provideViewModelFactory(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(ForgotPasswordFragment forgotPasswordFragment) {
            injectForgotPasswordFragment(forgotPasswordFragment);
        }

        private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment) {
            // The fragment receives the factory and nothing else.
            ForgotPasswordMembersInjector.setViewModel(forgotPasswordFragment, getForgotPasswordViewModelFactory());
            return forgotPasswordFragment;
        }
    }

    /**
     * LoginSource screen: it reads and saves the cached user through UserRepository, signs in
     * through LoginRepository and gets a path through SourceUserRepository. All of its use cases
     * come from LoginSourceModule on each inject.
     */
    private final class LoginSourceSubcomponentImpl implements LoginSourceSubcomponent {
        private final LoginSourceModule loginSourceModule;

        private LoginSourceSubcomponentImpl(LoginSourceModule loginSourceModule) {
            this.loginSourceModule = Preconditions.checkNotNull(loginSourceModule);
        }

        /**
         * Same module call, over the same UserRepository, as
         * ListingSubcomponentImpl.getGetCurrentUser.
         */
        private CachedUserInfoLoader getGetCurrentUser() {
            return Preconditions.checkNotNull(loginSourceModule.provideGetSourceUserInfo(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SignInUseCase getLoginToSource() {
            // SignInUseCase over the LoginRepository shared by all auth screens.
            return Preconditions.checkNotNull(loginSourceModule.provideGetSourceUserId(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SaveUserFromParams getSaveUserFromParams() {
            return Preconditions.checkNotNull(loginSourceModule.provideSaveSourceUserInfo(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private GetPathUseCase getGetPathUseCase() {
            // Reads paths from SourceUserRepository, the store that ManageSources writes through
            // SavePathsUseCase.
            return Preconditions.checkNotNull(loginSourceModule.provideGetPath(sourceUserRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private LoginSourceViewModelFactory getLoginSourceViewModelFactory() {
            // Argument order must match provideViewModelFactory: current user, sign-in, save user,
            // path, password utils, tracker, preferences. The password utils are null-checked
            // inline, so a null there throws before the factory method is called.
            return Preconditions.checkNotNull(loginSourceModule.provideViewModelFactory(getGetCurrentUser(), getLoginToSource(), getSaveUserFromParams(), getGetPathUseCase(), Preconditions.checkNotNull(loginSourceModule.providePasswordUtils(), "Cannot return null from a non-@Nullable @Provides method"), provideAnalyticsTrackerProvider.get(), sharedPrefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(LoginSourceActivity loginSourceActivity) {
            injectLoginSourceActivity(loginSourceActivity);
        }

        private LoginSourceActivity injectLoginSourceActivity(LoginSourceActivity loginSourceActivity) {
            // The activity receives only the factory.
            LoginSourceMembersInjector.setViewModel(loginSourceActivity, getLoginSourceViewModelFactory());
            return loginSourceActivity;
        }
    }

    /**
     * Phone login gets only an existence check over LoginRepository plus the preferences manager;
     * no user is saved here.
     */
    private final class LoginWithPhoneSubcomponentImpl implements LoginWithPhoneSubcomponent {
        private final LoginWithPhoneModule module;

        private LoginWithPhoneSubcomponentImpl(LoginWithPhoneModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        private CheckUserExistsUseCase getCheckUserExistsUseCase() {
            // The only use case this screen gets, built over the shared LoginRepository.
            return Preconditions.checkNotNull(module.provideCheckPhoneNumber(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private LoginWithPhoneNumberViewModelFactory getLoginWithPhoneViewModelFactory() {
            return Preconditions.checkNotNull(module.provideViewModelFactory(getCheckUserExistsUseCase(), sharedPrefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(LoginWithPhoneFragment loginWithPhoneFragment) {
            injectLoginWithPhoneFragment(loginWithPhoneFragment);
        }

        private LoginWithPhoneFragment injectLoginWithPhoneFragment(LoginWithPhoneFragment loginWithPhoneFragment) {
            LoginWithPhoneMembersInjector.setViewModel(loginWithPhoneFragment, getLoginWithPhoneViewModelFactory());
            return loginWithPhoneFragment;
        }
    }

    /**
     * OnboardingRepository comes from the app component and is shared. The view model factory and the
     * common helper are rebuilt from OnboardingModule on each inject.
     */
    private final class OnboardingSubcomponentImpl implements OnboardingSubcomponent {
        private final OnboardingModule onboardingModule;

        private OnboardingSubcomponentImpl(OnboardingModule onboardingModule) {
            this.onboardingModule = Preconditions.checkNotNull(onboardingModule);
        }

        private OnboardingViewModelFactory getOnboardingViewModelFactory() {
            // The factory takes the shared OnboardingRepository and the preferences manager, and
            // nothing from the login or listing graph.
            return Preconditions.checkNotNull(onboardingModule.provideOnboardingViewModelFactory(onboardingRepositoryProvider.get(), sharedPrefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(OnboardingActivity onboardingActivity) {
            injectOnboardingActivity(onboardingActivity);
        }

        private OnboardingActivity injectOnboardingActivity(OnboardingActivity onboardingActivity) {
            // The factory is built and set first. If providePageTransformer then returns null, the
            // activity already holds the factory when the NullPointerException is thrown.
            OnboardingMembersInjector.injectViewModel(onboardingActivity, getOnboardingViewModelFactory());
            // The page transformer is null-checked like the view model factory. A null from
            // providePageTransformer fails the inject.
            OnboardingMembersInjector.injectPageTransformer(onboardingActivity, Preconditions.checkNotNull(onboardingModule.providePageTransformer(), "Cannot return null from a non-@Nullable @Provides method"));
            return onboardingActivity;
        }
    }

    /**
     * Reading and saving the watermark both go through the shared UserRepository. Saving also
     * takes the LoginRepository.
     */
    private final class WatermarkSubcomponentImpl implements WatermarkSubcomponent {
        private final WatermarkModule watermarkModule;

        private WatermarkSubcomponentImpl(WatermarkModule watermarkModule) {
            this.watermarkModule = Preconditions.checkNotNull(watermarkModule);
        }

        /**
         * Reads through UserRepository only.
         */
        private WatermarkTextLoader getGetWatermark() {
            return Preconditions.checkNotNull(watermarkModule.provideWatermarkTextLoader(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SaveWatermark getSaveWatermark() {
            // Unlike WatermarkTextLoader, this use case needs both repositories. Keep both arguments if
            // the module signature changes.
            return Preconditions.checkNotNull(watermarkModule.provideSaveWatermark(userRepositoryProvider.get(), authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private WatermarkViewModelFactory getWatermarkViewModelFactory() {
            // Loader first, saver second, matching provideWatermarkViewModelFactory.
            return Preconditions.checkNotNull(watermarkModule.provideWatermarkViewModelFactory(getGetWatermark(), getSaveWatermark()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(WatermarkActivity watermarkActivity) {
            injectWatermarkActivity(watermarkActivity);
        }

        private WatermarkActivity injectWatermarkActivity(WatermarkActivity watermarkActivity) {
            WatermarkMembersInjector.setViewModel(watermarkActivity, getWatermarkViewModelFactory());
            return watermarkActivity;
        }
    }

    /**
     * Listing screens combine three modules. ListingModule supplies the listing use cases and
     * factories. LoginSourceModule supplies cache clearing, current user, path and sign-in.
     * ManageSourcesModule supplies the cached user and the two permission updates. Each getter
     * calls its module again.
     */
    private final class ListingSubcomponentImpl implements ListingSubcomponent {
        private final ListingModule listingModule;
        private final LoginSourceModule loginSourceModule;
        private final ManageSourcesModule manageSourcesModule;

        private ListingSubcomponentImpl(ListingModule listingModule, LoginSourceModule loginSourceModule, ManageSourcesModule manageSourcesModule) {
            this.listingModule = Preconditions.checkNotNull(listingModule);
            this.loginSourceModule = Preconditions.checkNotNull(loginSourceModule);
            this.manageSourcesModule = Preconditions.checkNotNull(manageSourcesModule);
        }

        /**
         * Built from LoginSourceModule, not ListingModule, over the shared UserRepository.
         */
        private ClearUserCache getClearUserCache() {
            return Preconditions.checkNotNull(loginSourceModule.provideUserLocalSource(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Same module method that ManageSourcesSubcomponentImpl.getGetUserProfile calls.
         */
        private CachedUserProvider getCachedUserProvider() {
            return Preconditions.checkNotNull(manageSourcesModule.provideGetUser(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Same call and repository as LoginSourceSubcomponentImpl.getGetCurrentUser.
         */
        private CachedUserInfoLoader getGetCurrentUser() {
            return Preconditions.checkNotNull(loginSourceModule.provideGetSourceUserInfo(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Four listing use cases share the one listing repository: fetch all, fetch details by
         * ids, send listings and send all details.
         */
        private ListingEntityUseCase getFetchAllListings() {
            return Preconditions.checkNotNull(listingModule.provideFetchAllListings(listingRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private ListingEntityIdsUseCase getFetchAllListingDetails() {
            return Preconditions.checkNotNull(listingModule.provideFetchAllListingDetails(listingRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private UserListingsUseCase getSendListings() {
            return Preconditions.checkNotNull(listingModule.provideSendListings(listingRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private ListingDetailsUseCase getSendAllListingDetails() {
            return Preconditions.checkNotNull(listingModule.provideSendAllListingDetails(listingRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Status and permission updates go through SourcesRepository, which the ManageSources
         * screen uses for the same two updates.
         */
        private SetPermissionUseCase getUpdateListingSourceStatus() {
            return Preconditions.checkNotNull(manageSourcesModule.provideUpdateListingSourceStatus(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private PermissionEntityUseCase getUpdatePermission() {
            return Preconditions.checkNotNull(manageSourcesModule.provideUpdatePermission(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Reads paths through SourceUserRepository.
         */
        private GetPathUseCase getGetPathUseCase() {
            return Preconditions.checkNotNull(loginSourceModule.provideGetPath(sourceUserRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Same sign-in use case type as the LoginSource screen, also over the shared
         * LoginRepository.
         */
        private SignInUseCase getLoginToSource() {
            return Preconditions.checkNotNull(loginSourceModule.provideGetSourceUserId(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * A large positional argument list. Reordering parameters in
         * provideMyListingsViewModelFactory must be matched here, because several arguments share
         * mapper and use-case shapes. ListingToDataMapper is constructed directly, so every
         * factory gets a new one. The cookie jar passed is cookieJarProvider's, the one the data
         * and Up clients use, not the source cookie jar. FetchUserTokenUseCase is the process-wide instance.
         */
        private MyListingsViewModelFactory getMyListingsViewModelFactory() {
            // The password utils are null-checked inline; each use case argument is checked inside
            // its own getter. One MyListings inject calls ListingModule, LoginSourceModule and
            // ManageSourcesModule several times before this factory method runs.
            return Preconditions.checkNotNull(listingModule.provideMyListingsViewModelFactory(sharedPrefsProvider.get(), provideAnalyticsTrackerProvider.get(), getClearUserCache(), getCachedUserProvider(), getGetCurrentUser(), getFetchAllListings(), getFetchAllListingDetails(), getSendListings(), getSendAllListingDetails(), getUpdateListingSourceStatus(), getUpdatePermission(), getGetPathUseCase(), listingMapperProvider.get(), new ListingToDataMapper(), userMapperProvider.get(), cookieJarProvider.get(), fetchUserTokenUseCaseProvider.get(), Preconditions.checkNotNull(loginSourceModule.providePasswordUtils(), "Cannot return null from a non-@Nullable @Provides method"), getLoginToSource()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Lookup by reference over the listing repository, used only for the edit screen.
         */
        private ListingByIdUseCase getGetListingByReference() {
            return Preconditions.checkNotNull(listingModule.provideGetListingByReference(listingRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private EditListingViewModelFactory getEditListingViewModelFactory() {
            // The edit screen gets only this use case and the shared summary mapper; no user,
            // session or cookie objects.
            return Preconditions.checkNotNull(listingModule.provideEditListingViewModelFactory(getGetListingByReference(), summaryListingMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(MyListingsActivity myListingsActivity) {
            injectMyListingsActivity(myListingsActivity);
        }

        @Override
        public void inject(EditListingActivity editListingActivity) {
            injectEditListingActivity(editListingActivity);
        }

        private MyListingsActivity injectMyListingsActivity(MyListingsActivity myListingsActivity) {
            // The session is set before the factory is built. If building the factory throws, the
            // activity already holds the preferences manager.
            MyListingsMembersInjector.injectSession(myListingsActivity, sharedPrefsProvider.get());
            MyListingsMembersInjector.injectVmFactory(myListingsActivity, getMyListingsViewModelFactory());
            return myListingsActivity;
        }

        private EditListingActivity injectEditListingActivity(EditListingActivity editListingActivity) {
            // Only the factory is injected; the edit activity receives no session.
            EditListingMembersInjector.injectVmFactory(editListingActivity, getEditListingViewModelFactory());
            return editListingActivity;
        }
    }

    /**
     * ManageSources screen: user use cases run over UserRepository; source, permission, paths and
     * version use cases over SourcesRepository; and path saving over SourceUserRepository. All are
     * built from ManageSourcesModule on each inject.
     */
    private final class ManageSourcesSubcomponentImpl implements ManageSourcesSubcomponent {
        private final ManageSourcesModule manageSourcesModule;

        private ManageSourcesSubcomponentImpl(ManageSourcesModule manageSourcesModule) {
            this.manageSourcesModule = Preconditions.checkNotNull(manageSourcesModule);
        }

        /**
         * Same module method as the listing subcomponent's getCachedUserProvider.
         */
        private CachedUserProvider getGetUserProfile() {
            return Preconditions.checkNotNull(manageSourcesModule.provideGetUser(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SaveUserFromParams getSaveSourceUserInfo() {
            return Preconditions.checkNotNull(manageSourcesModule.provideSaveSourceUserInfo(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Reads through SourcesRepository. The factory also receives
         * sourceAndPermissionMapperProvider's mapper.
         */
        private GetSourcesAndPermissionsUseCase getGetSourcesAndPermissions() {
            return Preconditions.checkNotNull(manageSourcesModule.provideGetSourcesAndPermissions(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SetPermissionUseCase getUpdateListingSourceStatus() {
            return Preconditions.checkNotNull(manageSourcesModule.provideUpdateListingSourceStatus(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private PermissionEntityUseCase getUpdatePermission() {
            return Preconditions.checkNotNull(manageSourcesModule.provideUpdatePermission(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Paths are read from SourcesRepository but saved through SourceUserRepository, a
         * different store.
         */
        private GetPathsUseCase getGetPathsUseCase() {
            return Preconditions.checkNotNull(manageSourcesModule.provideGetPaths(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * The logged-in check reads UserRepository, not LoginRepository.
         */
        private CachedUserCheck getCheckIsUserLoggedIn() {
            return Preconditions.checkNotNull(manageSourcesModule.provideCheckIsUserLoggedIn(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Version check over SourcesRepository. The data-layer version mapper sits inside that
         * repository, and the UI-side one goes to the factory.
         */
        private GetAppVersionUseCase getCheckAppVersion() {
            return Preconditions.checkNotNull(manageSourcesModule.provideCheckAppVersion(sourcesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SavePathsUseCase getSavePathsUseCase() {
            return Preconditions.checkNotNull(manageSourcesModule.provideSavePaths(sourceUserRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Here and in both login subcomponents, user entities are saved through the same
         * UserRepository, each via its own module method.
         */
        private SaveUserEntity getSaveUserEntity() {
            return Preconditions.checkNotNull(manageSourcesModule.provideSaveUser(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Argument order must match provideManageSourcesViewModelFactory. SendMessageUseCase and the
         * cookie jar are process-wide instances. The cookie jar is cookieJarProvider's, so cookie
         * changes made through the view model affect the shared OkHttpClient.
         */
        private ManageSourcesViewModelFactory getManageSourcesViewModelFactory() {
            // Every provider get() here returns a cached instance, while each get...() helper
            // calls ManageSourcesModule again on this inject.
            return Preconditions.checkNotNull(manageSourcesModule.provideManageSourcesViewModelFactory(sharedPrefsProvider.get(), provideAnalyticsTrackerProvider.get(), getCheckIsUserLoggedIn(), getGetUserProfile(), getGetSourcesAndPermissions(), getUpdateListingSourceStatus(), getUpdatePermission(), sourceAndPermissionMapperProvider.get(), userMapperProvider.get(), getCheckAppVersion(), appVersionMapperProvider.get(), getSaveSourceUserInfo(), sendMessageUseCaseProvider.get(), getGetPathsUseCase(), getSavePathsUseCase(), getSaveUserEntity(), cookieJarProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(ManageSourcesActivity manageSourcesActivity) {
            injectManageSourcesActivity(manageSourcesActivity);
        }

        /**
         * The activity receives RegisterDeviceUseCase directly and the view model receives
         * SendMessageUseCase. Both are single instances over the same LoginRepository.
         */
        private ManageSourcesActivity injectManageSourcesActivity(ManageSourcesActivity manageSourcesActivity) {
            // The session and RegisterDeviceUseCase are set before the factory is built, so a
            // failure while building the factory leaves them already set.
            ManageSourcesMembersInjector.injectSession(manageSourcesActivity, sharedPrefsProvider.get());
            ManageSourcesMembersInjector.injectRegisterDevice(manageSourcesActivity, registerDeviceUseCaseProvider.get());
            ManageSourcesMembersInjector.injectVmFactory(manageSourcesActivity, getManageSourcesViewModelFactory());
            return manageSourcesActivity;
        }
    }

    /**
     * Code login saves the user through UserRepository after LoginRepository calls. All three use
     * cases and the factory are new per inject, built from this subcomponent's module.
     */
    private final class LoginWithCodeSubcomponentImpl implements LoginWithCodeSubcomponent {
        private final LoginWithCodeModule loginWithCodeModule;

        private LoginWithCodeSubcomponentImpl(LoginWithCodeModule loginWithCodeModule) {
            this.loginWithCodeModule = Preconditions.checkNotNull(loginWithCodeModule);
        }

        private PhoneVerificationUseCase getPhoneVerificationUseCase() {
            // Phone verification and OTP login both wrap the shared LoginRepository.
            return Preconditions.checkNotNull(loginWithCodeModule.provideVerifyPhoneNumber(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private VerifyOtpUseCase getLoginWithCode() {
            return Preconditions.checkNotNull(loginWithCodeModule.provideLoginWithPhoneNumber(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SaveUserEntity getSaveUserEntity() {
            // Saves through UserRepository via provideSaveUserEntity, a different module method
            // name from the email screen's provideSaveUser.
            return Preconditions.checkNotNull(loginWithCodeModule.provideSaveUserEntity(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Unlike email login, this factory also takes the process-wide AnalyticsTracker.
         */
        private LoginWithCodeViewModelFactory getLoginWithCodeViewModelFactory() {
            return Preconditions.checkNotNull(loginWithCodeModule.provideLoginWithCodeViewModelFactory(getPhoneVerificationUseCase(), getLoginWithCode(), getSaveUserEntity(), userMapperProvider.get(), provideAnalyticsTrackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(LoginWithCodeFragment loginWithCodeFragment) {
            injectLoginWithCodeFragment(loginWithCodeFragment);
        }

        private LoginWithCodeFragment injectLoginWithCodeFragment(LoginWithCodeFragment loginWithCodeFragment) {
            // The fragment receives only the factory.
            LoginWithCodeMembersInjector.setViewModel(loginWithCodeFragment, getLoginWithCodeViewModelFactory());
            return loginWithCodeFragment;
        }
    }

    /**
     * Email login wraps the shared LoginRepository and UserRepository. Each inject creates new use
     * cases and a new view model factory.
     */
    private final class LoginWithEmailSubcomponentImpl implements LoginWithEmailSubcomponent {
        private final LoginWithEmailModule loginWithEmailModule;

        private LoginWithEmailSubcomponentImpl(LoginWithEmailModule loginWithEmailModule) {
            this.loginWithEmailModule = Preconditions.checkNotNull(loginWithEmailModule);
        }

        /**
         * The email login use case comes from provideGetUserByEmail over LoginRepository.
         */
        private LoginWithEmailUseCase getLoginWithEmail() {
            return Preconditions.checkNotNull(loginWithEmailModule.provideGetUserByEmail(authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private SaveUserEntity getSaveUserEntity() {
            return Preconditions.checkNotNull(loginWithEmailModule.provideSaveUser(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        private LoginWithEmailViewModelFactory getLoginWithEmailViewModelFactory() {
            // Argument order: login use case, save use case, then the shared user mapper.
            return Preconditions.checkNotNull(loginWithEmailModule.provideViewModelFactory(getLoginWithEmail(), getSaveUserEntity(), userMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(LoginWithEmailFragment loginWithEmailFragment) {
            injectLoginWithEmailFragment(loginWithEmailFragment);
        }

        private LoginWithEmailFragment injectLoginWithEmailFragment(LoginWithEmailFragment loginWithEmailFragment) {
            // The fragment receives only the factory; a null from any module call above throws
            // before this setter runs.
            LoginWithEmailMembersInjector.setViewModel(loginWithEmailFragment, getLoginWithEmailViewModelFactory());
            return loginWithEmailFragment;
        }
    }
}
