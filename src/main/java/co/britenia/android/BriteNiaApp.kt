/*
 * Runs once per process as the Application. onCreate stores the instance in the companion, starts
 * Crashlytics through Fabric, plants a Timber tree, builds the root Dagger graph, tries to update
 * the security provider and set up a TLS 1.2 context, and then loads the remember-me flag. Screens
 * call the get...Component methods, and each one asks mainComponent for a brand-new subcomponent
 * and keeps it in a nullable field until the matching release method clears it. Every getter goes
 * through mainComponent, so none of them may run before onCreate has assigned it.
 */
package co.britenia.android

import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDelegate
import co.britenia.android.common.di.AppComponent
import co.britenia.android.common.di.AppModule
import co.britenia.android.common.di.DaggerAppComponent
import co.britenia.android.common.di.DataModule
import co.britenia.android.common.di.NetworkModule
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.analytics.CrashlyticsTree
import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordModule
import co.britenia.android.modules.authentication.forgotpassword.di.ForgotPasswordSubcomponent
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeModule
import co.britenia.android.modules.authentication.loginwithcode.di.LoginWithCodeSubcomponent
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailModule
import co.britenia.android.modules.authentication.loginwithemail.di.LoginWithEmailSubcomponent
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneModule
import co.britenia.android.modules.authentication.loginwithphone.di.LoginWithPhoneSubcomponent
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceModule
import co.britenia.android.modules.authentication.loginsource.di.LoginSourceSubcomponent
import co.britenia.android.modules.authentication.watermark.di.WatermarkModule
import co.britenia.android.modules.authentication.watermark.di.WatermarkSubcomponent
import co.britenia.android.modules.listings.injection.ListingModule
import co.britenia.android.modules.listings.injection.ListingSubcomponent
import co.britenia.android.modules.onboarding.di.OnboardingModule
import co.britenia.android.modules.onboarding.di.OnboardingSubcomponent
import co.britenia.android.modules.sources.di.IntroSubcomponent
import co.britenia.android.modules.sources.di.ManageSourcesModule
import co.britenia.android.modules.sources.di.ManageSourcesSubcomponent
import co.britenia.android.modules.sources.di.SourcesModule
import com.crashlytics.android.Crashlytics
import com.google.android.gms.security.ProviderInstaller
import io.fabric.sdk.android.Fabric
import javax.net.ssl.SSLContext
import timber.log.Timber

class BriteNiaApp : MultiDexApplication() {

    /**
     * Root graph. Reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainComponent: AppComponent
    /**
     * Each nullable field holds only the subcomponent its getter built most recently. The getters
     * overwrite these fields and never read them, so a stored value is never reused by a later
     * call.
     */
    private var loginWithEmailComponent: LoginWithEmailSubcomponent? = null
    private var loginWithPhoneComponent: LoginWithPhoneSubcomponent? = null
    private var loginWithCodeComponent: LoginWithCodeSubcomponent? = null
    private var forgotPasswordComponent: ForgotPasswordSubcomponent? = null
    private var sourceComponent: ManageSourcesSubcomponent? = null
    private var loginSourceComponent: LoginSourceSubcomponent? = null
    private var listingsComponent: ListingSubcomponent? = null
    private var watermarkComponent: WatermarkSubcomponent? = null
    private var sourcesComponent: IntroSubcomponent? = null
    private var onboardingComponent: OnboardingSubcomponent? = null
    /**
     * Used only in onCreate, to read the stored remember-me flag.
     */
    private lateinit var upSharedPrefs: PreferencesManager

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance and appInstance work for anything the later startup steps call.
        appInstance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Crashlytics is registered before the other setup steps, and debuggable(true) turns on
        // Fabric's debug logging in every build type.
        Fabric.with(Fabric.Builder(this).kits(Crashlytics()).debuggable(true).build())

        // From here on, every Timber call also goes to CrashlyticsTree, alongside any other
        // planted trees.
        Timber.plant(CrashlyticsTree())

        // Initialize Dagger Main Component
        mainComponent = DaggerAppComponent.builder()
                .setAppModule(AppModule(this.applicationContext))
                .setNetworkModule(NetworkModule(getString(R.string.source_base_url)))
                .setDataModule(DataModule())
                .build()

        // Any exception from the provider update or the TLS setup is caught, so startup continues
        // and the remember-me flag below is still read.
        try {
            // Install an up-to-date security provider through Google Play services
            ProviderInstaller.installIfNeeded(applicationContext)
            // getInstance throws NoSuchAlgorithmException when no provider offers TLSv1.2, and the
            // catch below absorbs it.
            val sslContext = SSLContext.getInstance("TLSv1.2")
            // Passing null for all three arguments makes the context use the default key managers,
            // trust managers and secure random source.
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: Exception) {
            // The stack trace goes to standard error, not through Timber, so CrashlyticsTree does
            // not see it.
            e.printStackTrace()
        }

        upSharedPrefs = PreferencesManager(this)
        // Read once per process start. After this, isRememberMe reports the companion field, so a
        // later change to the stored preference shows up only if code also assigns rememberMe.
        rememberMe = upSharedPrefs.getPermanentBoolean("is_remember_me")
    }

    /**
     * Builds a new subcomponent on every call and overwrites the stored one. The !! cannot fail
     * because the field was set on the line before. A screen that needs one graph throughout must
     * keep the returned instance itself.
     */
    fun getLoginWithEmailComponent(): LoginWithEmailSubcomponent {
        loginWithEmailComponent = mainComponent.createLoginWithEmailComponent(LoginWithEmailModule())
        return loginWithEmailComponent!!
    }

    /**
     * Only drops the app's reference. A subcomponent already handed out keeps working for whoever
     * holds it.
     */
    fun releaseLoginWithEmailComponent() {
        loginWithEmailComponent = null
    }

    fun getLoginWithPhoneComponent(): LoginWithPhoneSubcomponent {
        loginWithPhoneComponent = mainComponent.createLoginWithPhoneComponent(LoginWithPhoneModule())
        return loginWithPhoneComponent!!
    }

    fun releaseLoginWithPhoneComponent() {
        loginWithPhoneComponent = null
    }

    fun getLoginWithCodeComponent(): LoginWithCodeSubcomponent {
        loginWithCodeComponent = mainComponent.createLoginWithCodeComponent(LoginWithCodeModule())
        return loginWithCodeComponent!!
    }

    fun releaseLoginWithCodeComponent() {
        loginWithCodeComponent = null
    }

    fun getSourceComponent(): ManageSourcesSubcomponent {
        sourceComponent = mainComponent.createSourceComponent(ManageSourcesModule())
        return sourceComponent!!
    }

    fun releaseSourceComponent() {
        sourceComponent = null
    }

    fun getLoginSourceComponent(): LoginSourceSubcomponent {
        loginSourceComponent = mainComponent.createLoginSourceComponent(LoginSourceModule())
        return loginSourceComponent!!
    }

    fun releaseLoginSourceComponent() {
        loginSourceComponent = null
    }

    /**
     * The listings graph is the only one built from three modules, and they are passed in the
     * order AppComponent declares them.
     */
    fun getListingsComponent(): ListingSubcomponent {
        listingsComponent = mainComponent.createListingsComponent(ListingModule(), LoginSourceModule(), ManageSourcesModule())
        return listingsComponent!!
    }

    fun releaseListingsComponent() {
        listingsComponent = null
    }

    fun getWatermarkComponent(): WatermarkSubcomponent {
        watermarkComponent = mainComponent.createWatermarkComponent(WatermarkModule())
        return watermarkComponent!!
    }

    fun releaseWatermarkComponent() {
        watermarkComponent = null
    }

    /**
     * Builds IntroSubcomponent from SourcesModule. getSourceComponent above is the one that
     * returns ManageSourcesSubcomponent.
     */
    fun getSourcesComponent(): IntroSubcomponent {
        sourcesComponent = mainComponent.createIntroComponent(SourcesModule())
        return sourcesComponent!!
    }

    fun releaseSourcesComponent() {
        sourcesComponent = null
    }

    fun getOnboardingComponent(): OnboardingSubcomponent {
        onboardingComponent = mainComponent.createOnboardingComponent(OnboardingModule())
        return onboardingComponent!!
    }

    fun releaseOnboardingComponent() {
        onboardingComponent = null
    }

    fun getForgotPasswordComponent(): ForgotPasswordSubcomponent {
        forgotPasswordComponent = mainComponent.createForgotPasswordComponent(ForgotPasswordModule())
        return forgotPasswordComponent!!
    }

    fun releaseForgotPasswordComponent() {
        forgotPasswordComponent = null
    }

    /**
     * Static access to the application object and the remember-me flag for code that has no
     * Context.
     */
    companion object {
        /**
         * Assigned in onCreate. Reading it, or instance, any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appInstance: BriteNiaApp

        var rememberMe: Boolean = false

        val instance: BriteNiaApp
            get() = appInstance

        /**
         * True when the portal sign-in is remembered, so a portal notification can open the
         * listings without signing in again.
         */
        fun isRememberMe(): Boolean = rememberMe
    }

}
