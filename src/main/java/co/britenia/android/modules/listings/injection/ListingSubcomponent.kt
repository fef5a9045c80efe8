/*
 * Dagger subcomponent that combines the listing, login-source and source-management modules to
 * inject the dashboard and edit-listing activities.
 */
package co.britenia.android.modules.listings.injection

import co.britenia.android.modules.authentication.loginsource.di.LoginSourceModule
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.listings.ui.edit.EditListingActivity
import co.britenia.android.modules.sources.di.ManageSourcesModule
import dagger.Subcomponent

@Subcomponent(modules = [
    ListingModule::class,
    LoginSourceModule::class,
    ManageSourcesModule::class
])
interface ListingSubcomponent {

    /**
     * Call this before the activity reads its injected fields; they stay unset until then.
     */
    fun inject(activity: MyListingsActivity)

    fun inject(activity: EditListingActivity)

}
