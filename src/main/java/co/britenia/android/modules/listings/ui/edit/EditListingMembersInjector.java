/*
 * Fills the vmFactory field of an EditListingActivity with a value from the Provider given at
 * construction. injectMembers routes through injectFields, which calls that Provider once per
 * injection, and the static injectVmFactory lets a caller assign a chosen factory directly.
 */
package co.britenia.android.modules.listings.ui.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditListingMembersInjector implements MembersInjector<EditListingActivity> {
    private Provider<EditListingViewModelFactory> vmFactoryProvider;

    public EditListingMembersInjector(Provider<EditListingViewModelFactory> vmFactoryProvider) {
        this.vmFactoryProvider = vmFactoryProvider;
    }

    @Override
    public void injectMembers(EditListingActivity instance) {
        injectFields(instance);
    }

    public void injectFields(EditListingActivity instance) {
        injectVmFactory(instance, vmFactoryProvider.get());
    }

    public static void injectVmFactory(EditListingActivity instance, EditListingViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
