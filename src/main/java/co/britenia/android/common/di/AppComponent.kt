/*
 * Root Dagger graph, built from AppModule, NetworkModule and DataModule, from which each screen's
 * subcomponent is created. Every create method takes a module instance and returns a new
 * subcomponent that can use the root bindings, including its singletons. inject fills the injected
 * members of the splash activity. Dagger generates DaggerAppComponent from this interface.
 */
package co.britenia.android.common.di

import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordModule
import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordSubcomponent
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceModule
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceSubcomponent
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeModule
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeSubcomponent
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailModule
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailSubcomponent
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneModule
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneSubcomponent
import co.britenia.android.modules.authentication.watermark.di.WatermarkModule
import co.britenia.android.modules.authentication.watermark.di.WatermarkSubcomponent
import co.britenia.android.modules.home.SplashScreenActivity
import co.britenia.android.modules.listings.injection.ListingModule
import co.britenia.android.modules.listings.injection.ListingSubcomponent
import co.britenia.android.modules.onboarding.di.OnboardingModule
import co.britenia.android.modules.onboarding.di.OnboardingSubcomponent
import co.britenia.android.modules.sources.di.IntroSubcomponent
import co.britenia.android.modules.sources.di.ManageSourcesModule
import co.britenia.android.modules.sources.di.ManageSourcesSubcomponent
import co.britenia.android.modules.sources.di.SourcesModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, DataModule::class])
interface AppComponent {

    /**
     * Each call returns a new subcomponent instance, because Dagger does not cache it. That is why
     * BriteNiaApp's getters always get a fresh one.
     */
    fun createLoginWithEmailComponent(loginWithEmailModule: LoginWithEmailModule): LoginWithEmailSubcomponent
    fun createLoginWithPhoneComponent(loginWithPhoneModule: LoginWithPhoneModule): LoginWithPhoneSubcomponent
    fun createLoginWithCodeComponent(loginWithCodeModule: LoginWithCodeModule): LoginWithCodeSubcomponent
    fun createSourceComponent(sourceModule: ManageSourcesModule): ManageSourcesSubcomponent
    fun createLoginSourceComponent(loginSourcesModule: LoginSourceModule): LoginSourceSubcomponent
    /**
     * All three modules must be passed, matching the call in BriteNiaApp.getListingsComponent.
     */
    fun createListingsComponent(listingModule: ListingModule, loginSourceModule: LoginSourceModule, manageSourcesModule: ManageSourcesModule): ListingSubcomponent
    fun createWatermarkComponent(watermarkModule: WatermarkModule): WatermarkSubcomponent
    /**
     * Takes SourcesModule, not ManageSourcesModule, and returns the intro graph.
     */
    fun createIntroComponent(sourceModule: SourcesModule): IntroSubcomponent
    fun createOnboardingComponent(onboardingModule: OnboardingModule): OnboardingSubcomponent
    fun createForgotPasswordComponent(forgotPasswordModule: ForgotPasswordModule): ForgotPasswordSubcomponent

    /**
     * Nothing is injected into the splash activity until it calls this with itself.
     */
    fun inject(splashActivity: SplashScreenActivity)
}
