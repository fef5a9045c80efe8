/*
 * Builds the app's networking graph for Dagger: two persistent cookie jars, one shared OkHttp
 * client, and three Retrofit instances that the API providers below split between them. The nn and
 * up Retrofits share the client built with the nnCookieJar and the header interceptor. Each of
 * those two reads its base URL from permanent preferences once, falling back to a fixed address.
 * The source Retrofit gets its own client with the pgCookieJar, no interceptors, and the sourceUrl
 * given to the constructor. Every provider is @Singleton, so values are fixed for the life of the
 * component, and changed preferences apply only to a newly built graph.
 */
package co.britenia.android.common.di

import android.content.Context
import android.os.Build
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.network.SharedPrefsCookiePersistor
import co.britenia.android.data.authentication.api.NNAuthApi
import co.britenia.android.data.authentication.api.PushAuthApi
import co.britenia.android.data.authentication.api.SourceAuthApi
import co.britenia.android.data.listings.api.DestinationListingsApi
import co.britenia.android.data.listings.api.NNListingApi
import co.britenia.android.data.listings.api.SourceListingsApi
import co.britenia.android.data.sources.api.ManageListingSourceApi
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module @Singleton class NetworkModule(private val sourceUrl: String) {

    /**
     * The two jars persist to separate preference files, so cookies for the nn/up servers and for
     * the source server never mix, and clearing one jar leaves the other intact.
     */
    @Provides
    @Singleton
    @Named("nnCookieJar")
    fun provideNnCookieJar(context: Context): PersistentCookieJar2 {
        return PersistentCookieJar2(
            SharedPrefsCookiePersistor(
                context,
                "CookiePersistence"
            )
        )
    }

    @Provides
    @Singleton
    @Named("pgCookieJar")
    fun providePgCookieJar(context: Context): PersistentCookieJar2 {
        return PersistentCookieJar2(
            SharedPrefsCookiePersistor(
                context,
                "PgCookiePersistence"
            )
        )
    }

    @Provides
    @Singleton
    @Named("networkInterceptors")
    fun provideNetworkInterceptors(): ArrayList<Interceptor> {
        // A list is returned so more interceptors can be appended; provideOkHttpClient adds each
        // one as a network interceptor in list order.
        val interceptors = ArrayList<Interceptor>()

        //add network interceptor
        interceptors.add(Interceptor { chain ->
            val oldRequest = chain.request()

            //get old url
            val oldUrl = oldRequest.url()

            // set all the headers common to all apis
            val builder = oldRequest.newBuilder()
                .header("User-Agent", buildUserAgent())

            // set headers for 99.co api
            if (oldUrl.toString().contains("99.co")) {
                // Applied when the first host string appears anywhere in the URL text, including
                // the path or query, asking caches not to store or reuse these responses.
                builder.header("Cache-Control", "no-cache, no-store, must-revalidate")
                    .header("Pragma", "no-cache")
                    .header("Expires", "0")
            }

            // set headers for the app's own api
            if (oldUrl.toString().contains("listingsapp.example")) {
                // Matched by substring on the full URL like the check above, so a URL can match
                // both blocks and then carries both header sets; the OS header holds the Android
                // release, e.g. 'Android/11'.
                builder.header("X-Britenia-Version", "v1.6.6")
                    .header("X-Britenia-OS", "Android/${Build.VERSION.RELEASE}")
            }

            val newUrl = oldUrl.newBuilder()
            val cleanUrl = newUrl.build()
            builder.url(cleanUrl)

            // A network interceptor must call proceed exactly once; header() has already replaced
            // any same-named header from the original request.
            chain.proceed(builder.build())
        })
        return interceptors
    }

    /**
     * Spaces in manufacturer and model become underscores so each stays one token; e.g. release
     * 11, manufacturer 'Acme Co', model 'X 2' gives 'ListingsApp-Android/1.6.6/Prod Android/11
     * Acme_Co-X_2'.
     */
    private fun buildUserAgent(): String =
        "ListingsApp-Android/1.6.6/Prod Android/${Build.VERSION.RELEASE} ${Build.MANUFACTURER.replace(
            " ".toRegex(),
            "_"
        )}-${Build.MODEL.replace(" ".toRegex(), "_")}"

    /**
     * Only the nn and up Retrofits use this client. Both share the nnCookieJar, so cookies from
     * either server land in one jar and the jar's URL matching decides which are sent to each
     * host. Connect and read each time out after 30 seconds.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @Named("nnCookieJar") cookieJar: PersistentCookieJar2,
        @Named("networkInterceptors") netWorkInterceptor: ArrayList<Interceptor>
    ): OkHttpClient {
        val builder =
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)

        // Network interceptors run for each request actually sent, including every redirect hop;
        // an empty list only skips the loop and yields a client without interceptors.
        if (!netWorkInterceptor.isEmpty()) {
            for (interceptor in netWorkInterceptor) {
                builder.addNetworkInterceptor(interceptor)
            }
        }

        return builder.build()
    }

    /**
     * This returns RxJava2CallAdapterFactory, which every Retrofit instance registers as its call
     * adapter factory.
     */
    @Provides
    @Singleton
    fun provideRxAdapter(): RxJava2CallAdapterFactory {
        return RxJava2CallAdapterFactory.create()
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): Converter.Factory {
        // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names or
        // single-quoted strings, instead of failing the call.
        return GsonConverterFactory.create(GsonBuilder().setLenient().create())
    }

    @Singleton
    @Provides
    @Named("nnRetrofit")
    fun provideNnRetrofit(
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory,
        factory: Converter.Factory, prefs: PreferencesManager
    ): Retrofit {
        // The base URL is read once when this singleton is created; a stored NN_BASE_URL overrides
        // the default, and an unset key (null) falls back to it.
        return Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(factory)
            .baseUrl(prefs.getPermanentString(NN_BASE_URL) ?: "https://www.99.co/")
            .build()
    }

    @Singleton
    @Provides
    @Named("upRetrofit")
    fun provideUpRetrofit(
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory,
        factory: Converter.Factory, prefs: PreferencesManager
    ): Retrofit {
        // Same override rule as the nn Retrofit but with UP_BASE_URL; the chosen URL is logged at
        // debug level so an override is visible.
        val baseUrl = prefs.getPermanentString(UP_BASE_URL) ?: "https://listingsapp.example/"
        Timber.d("listings app base url: $baseUrl")
        return Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(factory)
            .baseUrl(baseUrl)
            .build()
    }

    @Singleton
    @Provides
    @Named("sourceRetrofit")
    fun provideSourceRetrofit(
        @Named("pgCookieJar") cookieJar: PersistentCookieJar2,
        rxAdapter: RxJava2CallAdapterFactory,
        factory: Converter.Factory
    ): Retrofit {

        // Built apart from the shared client: it carries the pgCookieJar and none of the header
        // interceptors, so source requests go out with OkHttp's default User-Agent.
        val builder =
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)

        return Retrofit.Builder()
            .client(builder.build())
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(factory)
            .baseUrl(sourceUrl)
            .build()
    }

    /**
     * APIs bind to Retrofits by name: nn serves NNAuthApi and NNListingApi, up serves
     * ManageListingSourceApi, DestinationListingsApi and PushAuthApi, source serves SourceAuthApi
     * and SourceListingsApi.
     */
    @Singleton
    @Provides
    fun provideNnAuthApi(@Named("nnRetrofit") retrofit: Retrofit) =
        retrofit.create(NNAuthApi::class.java)

    @Provides
    @Singleton
    fun provideSourceAuthApi(@Named("sourceRetrofit") retrofit: Retrofit): SourceAuthApi {
        return retrofit.create(SourceAuthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideManageListingSourceApi(@Named("upRetrofit") retrofit: Retrofit): ManageListingSourceApi {
        return retrofit.create(ManageListingSourceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideDestinationListingsApi(@Named("upRetrofit") retrofit: Retrofit): DestinationListingsApi {
        return retrofit.create(DestinationListingsApi::class.java)
    }

    @Provides
    @Singleton
    fun provideNnListingApi(@Named("nnRetrofit") retrofit: Retrofit): NNListingApi {
        return retrofit.create(NNListingApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSourceListingsApi(@Named("sourceRetrofit") retrofit: Retrofit): SourceListingsApi {
        return retrofit.create(SourceListingsApi::class.java)
    }

    @Provides
    @Singleton
    fun providePushAuthApi(@Named("upRetrofit") retrofit: Retrofit): PushAuthApi {
        return retrofit.create(PushAuthApi::class.java)
    }

    companion object {
        /** Permanent settings that point the nn and up Retrofits at another server. */
        const val NN_BASE_URL = "nn_base_url"
        const val UP_BASE_URL = "up_base_url"
    }
}
