package co.britenia.android.modules.listings.ui.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's view model factory; the field stays unset until injection runs.
 */
public final class EditListingMembersInjector implements MembersInjector<EditListingActivity> {
    private Provider<EditListingViewModelFactory> listingProvider;

    public EditListingMembersInjector(Provider<EditListingViewModelFactory> listingProvider) {
        this.listingProvider = listingProvider;
    }

    @Override
    public void injectMembers(EditListingActivity instance) {
        injectFields(instance);
    }

    /**
     * Asks the provider again on every call.
     */
    public void injectFields(EditListingActivity instance) {
        injectListing(instance, listingProvider.get());
    }

    public static void injectListing(EditListingActivity instance, EditListingViewModelFactory listing) {
        instance.vmFactory = listing;
    }
}
