package co.britenia.android.common.di

import android.content.Context
import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.usecases.FetchUserTokenUseCase
import co.britenia.authentication.usecases.RegisterDeviceUseCase
import co.britenia.authentication.usecases.SendMessageUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(context: Context) {

    /**
     * Keeps the application context rather than the one passed in, so singletons never hold a
     * short-lived Context such as an Activity.
     */
    private val context = context.applicationContext

    @Provides
    @Singleton
    fun provideContext(): Context {
        return context
    }

    /**
     * One instance per AppComponent, separate from the one BriteNiaApp creates itself.
     */
    @Provides
    @Singleton
    fun provideSharedPrefs(context: Context) = PreferencesManager(context)

    @Provides
    @Singleton
    fun provideAnalyticsTracker(context: Context) = AnalyticsTracker.get(context)

    /**
     * Each use case gets its own transformer. Its work subscribes on Schedulers.io() and emits on
     * the main thread. All three use cases share the single LoginRepository binding.
     */
    @Provides
    @Singleton
    fun provideRegisterDeviceUseCase(loginRepository: LoginRepository): RegisterDeviceUseCase {
        return RegisterDeviceUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    @Singleton
    fun provideSendMessageUseCase(loginRepository: LoginRepository): SendMessageUseCase {
        return SendMessageUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    @Singleton
    fun provideFetchUserTokenUseCase(loginRepository: LoginRepository): FetchUserTokenUseCase {
        return FetchUserTokenUseCase(IoToMainTransformer(), loginRepository)
    }
}
