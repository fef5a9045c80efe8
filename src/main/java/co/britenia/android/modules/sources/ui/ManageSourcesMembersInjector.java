/*
 * Sets three fields of a ManageSourcesActivity: the PreferencesManager as pref, a
 * RegisterDeviceUseCase, and the view-model factory. injectMembers calls injectFields, which pulls
 * from the session, register-device and view-model Providers in that order, with one get each,
 * then assigns each value through the matching static setter.
 */
package co.britenia.android.modules.sources.ui;

import co.britenia.android.common.network.PreferencesManager;
import co.britenia.authentication.usecases.RegisterDeviceUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageSourcesMembersInjector implements MembersInjector<ManageSourcesActivity> {
    private Provider<PreferencesManager> sessionProvider;
    private Provider<RegisterDeviceUseCase> registerDeviceProvider;
    private Provider<ManageSourcesViewModelFactory> vmFactoryProvider;

    /**
     * Only stores the Providers; no value is requested until injectFields runs.
     */
    public ManageSourcesMembersInjector(Provider<PreferencesManager> sessionProvider, Provider<RegisterDeviceUseCase> registerDeviceProvider,
            Provider<ManageSourcesViewModelFactory> vmFactoryProvider) {
        this.sessionProvider = sessionProvider;
        this.registerDeviceProvider = registerDeviceProvider;
        this.vmFactoryProvider = vmFactoryProvider;
    }

    @Override
    public void injectMembers(ManageSourcesActivity instance) {
        injectFields(instance);
    }

    public void injectFields(ManageSourcesActivity instance) {
        injectSession(instance, sessionProvider.get());
        injectRegisterDevice(instance, registerDeviceProvider.get());
        injectVmFactory(instance, vmFactoryProvider.get());
    }

    public static void injectSession(ManageSourcesActivity instance, PreferencesManager session) {
        instance.pref = session;
    }

    /**
     * Static like the other setters, so a caller that holds a RegisterDeviceUseCase can assign it
     * without going through this injector.
     */
    public static void injectRegisterDevice(ManageSourcesActivity instance, RegisterDeviceUseCase registerDevice) {
        instance.registerDevice = registerDevice;
    }

    public static void injectVmFactory(ManageSourcesActivity instance, ManageSourcesViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
