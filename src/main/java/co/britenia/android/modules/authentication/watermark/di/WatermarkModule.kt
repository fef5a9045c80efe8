/*
 * Builds the watermark objects for the Dagger subcomponent. The loader and the saver each get
 * their own IoToMainTransformer and the user repository bound under the "userCache" name. The
 * saver also takes the login repository. Both are then passed to the view-model factory. The
 * methods carry no scope annotation, so each request builds new instances.
 */
package co.britenia.android.modules.authentication.watermark.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewModelFactory
import co.britenia.authentication.LoginRepository
import co.britenia.user.repository.UserRepository
import co.britenia.user.cache.SaveWatermark
import co.britenia.user.cache.WatermarkTextLoader
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class WatermarkModule {

    @Provides
    fun provideWatermarkTextLoader(@Named("userCache") usersCache: UserRepository): WatermarkTextLoader {
        return WatermarkTextLoader(IoToMainTransformer(), usersCache)
    }

    @Provides
    fun provideSaveWatermark(@Named("userCache") usersCache: UserRepository,
                             loginRepository: LoginRepository): SaveWatermark {
        return SaveWatermark(IoToMainTransformer(), usersCache, loginRepository)
    }

    @Provides
    fun provideWatermarkViewModelFactory(getWatermarkText: WatermarkTextLoader,
                                         saveWatermarkText: SaveWatermark): WatermarkViewModelFactory {
        return WatermarkViewModelFactory(getWatermarkText, saveWatermarkText)
    }
}
