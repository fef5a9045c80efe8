/*
 * Copies a PreferencesManager and a MyListingsViewModelFactory from their Providers into the
 * fields of a MyListingsActivity. injectMembers delegates to injectFields, which calls get on each
 * Provider once per call, so Providers that build new objects give each injected activity its own.
 */
package co.britenia.android.modules.listings.ui.dashboard;

import co.britenia.android.common.network.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyListingsMembersInjector implements MembersInjector<MyListingsActivity> {
    private Provider<PreferencesManager> sessionProvider;
    private Provider<MyListingsViewModelFactory> vmFactoryProvider;

    public MyListingsMembersInjector(Provider<PreferencesManager> sessionProvider, Provider<MyListingsViewModelFactory> vmFactoryProvider) {
        this.sessionProvider = sessionProvider;
        this.vmFactoryProvider = vmFactoryProvider;
    }

    @Override
    public void injectMembers(MyListingsActivity instance) {
        injectFields(instance);
    }

    public void injectFields(MyListingsActivity instance) {
        injectSession(instance, sessionProvider.get());
        injectVmFactory(instance, vmFactoryProvider.get());
    }

    /**
     * Static so a caller can set the field directly without a Provider; the session value goes
     * into the activity's pref field.
     */
    public static void injectSession(MyListingsActivity instance, PreferencesManager session) {
        instance.pref = session;
    }

    public static void injectVmFactory(MyListingsActivity instance, MyListingsViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
