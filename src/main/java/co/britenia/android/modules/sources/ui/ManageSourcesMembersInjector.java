package co.britenia.android.modules.sources.ui;

import co.britenia.android.common.network.PreferencesManager;
import co.britenia.authentication.usecases.RegisterDeviceUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets preferences, the device registration use case and the view model factory on the activity;
 * none are set before this runs.
 */
public final class ManageSourcesMembersInjector implements MembersInjector<ManageSourcesActivity> {
    private Provider<PreferencesManager> sessionProvider;
    private Provider<RegisterDeviceUseCase> eventProvider;
    private Provider<ManageSourcesViewModelFactory> sourceProvider;

    public ManageSourcesMembersInjector(Provider<PreferencesManager> sessionProvider, Provider<RegisterDeviceUseCase> eventProvider,
            Provider<ManageSourcesViewModelFactory> sourceProvider) {
        this.sessionProvider = sessionProvider;
        this.eventProvider = eventProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public void injectMembers(ManageSourcesActivity instance) {
        injectFields(instance);
    }

    /**
     * Order is preferences, then device registrar, then view model factory; each provider is asked
     * once.
     */
    public void injectFields(ManageSourcesActivity instance) {
        injectSession(instance, sessionProvider.get());
        injectEvents(instance, eventProvider.get());
        injectSource(instance, sourceProvider.get());
    }

    public static void injectSession(ManageSourcesActivity instance, PreferencesManager session) {
        instance.pref = session;
    }

    public static void injectEvents(ManageSourcesActivity instance, RegisterDeviceUseCase events) {
        instance.registerDevice = events;
    }

    public static void injectSource(ManageSourcesActivity instance, ManageSourcesViewModelFactory source) {
        instance.vmFactory = source;
    }
}
