/*
 * Builds EditListingViewModel with the listing use case and mapper it was constructed with, so
 * ViewModelProviders can create that view model with those dependencies.
 */
package co.britenia.android.modules.listings.ui.edit

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.modules.listings.model.ListingByReference
import co.britenia.mapper.ObservableMapper
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.listing.usecase.ListingByIdUseCase

class EditListingViewModelFactory(private val getListingByReference: ListingByIdUseCase, private val listingByReferenceEntityMapper: ObservableMapper<ListingByReferenceEntity, ListingByReference>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds EditListingViewModel, whatever modelClass asks for, and casts it to T
        // without a check.
        return EditListingViewModel(getListingByReference, listingByReferenceEntityMapper) as T
    }
}
