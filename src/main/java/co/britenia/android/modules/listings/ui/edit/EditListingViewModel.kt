/*
 * Keeps the edit screen's state in LiveData: the original listing JSON object, a
 * ListingByReference holding the current description and highlight, and the key being edited.
 * loadListing parses the JSON, stores the object, and fetches the listing by id.
 * ListingResultMapper uses the fetched fields or falls back to the JSON ones. setEditingKey and
 * applyEditedText always publish a copied state so observers fire. collectResult writes the edited
 * fields back into the stored JSON object and reports whether they differ from the original
 * values.
 */
package co.britenia.android.modules.listings.ui.edit

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.listings.model.ListingByReference
import co.britenia.mapper.ObservableMapper
import co.britenia.common.result.Optional
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.listing.usecase.ListingByIdUseCase
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class EditListingViewModel(private val getListingByReference: ListingByIdUseCase, listingByReferenceEntityMapper: ObservableMapper<ListingByReferenceEntity, ListingByReference>) : BaseViewModel() {
    private val listingMapper = listingByReferenceEntityMapper
    private val state = MutableLiveData<EditListingViewState>()
    private val errorEvent = SingleLiveEvent<Throwable>()

    fun getState(): MutableLiveData<EditListingViewState> {
        return state
    }

    init {
        // Setting a state at construction means the copy calls below always have a non-null value
        // to start from.
        state.value = EditListingViewState()
    }

    fun getErrorEvent(): SingleLiveEvent<Throwable> {
        return errorEvent
    }

    /**
     * Passing null closes the editor.
     */
    fun setEditingKey(key: String?) {
        state.value = (state.value?.copy(
                currentActiveText = key))
    }

    fun applyEditedText(text: String) {
        val current = state.value
        if (current != null) {
            // Any key other than "localizedDescription", including null, writes the highlight.
            if ("localizedDescription" == current.currentActiveText) {
                current.listingByReference = current.listingByReference?.copy(
                        description = text)
            } else {
                current.listingByReference = current.listingByReference?.copy(
                        highlight = text)
            }
            // The active key is cleared in the same update, so the input closes as the text is
            // saved.
            state.value = (state.value?.copy(
                    currentActiveText = null,
                    listingByReference = current.listingByReference))
        }
    }

    fun collectResult(): Pair<String, Boolean>? {
        // This local shadows the LiveData field for the rest of the method.
        val state = state.value ?: return null
        var dirty = false
        // Each field is compared with its value in the original JSON. A missing
        // "localizedDescription" key is never counted as a change.
        if (state.listingDetailsObject.has("localizedDescription")) {
            val oldDescriptionText = state.listingDetailsObject.get("localizedDescription").let { if (it.isJsonNull) null else it.asString }
            dirty = dirty or (oldDescriptionText != state.listingByReference?.description)
        }
        if (state.listingDetailsObject.has("highlight")) {
            val oldHighlightText = state.listingDetailsObject.get("highlight").let { if (it.isJsonNull) null else it.asString }
            dirty = dirty or (oldHighlightText != state.listingByReference?.highlight)
        } else {
            // With no "highlight" key in the JSON, only a non-empty highlight counts as an edit.
            // For example, "" is not dirty and "Sea view" is.
            dirty = dirty or !TextUtils.isEmpty(state.listingByReference?.highlight)
        }
        // addProperty changes the stored object in place, so a later collectResult would compare
        // against these new values.
        state.listingDetailsObject.addProperty("localizedDescription", state.listingByReference?.description)
        state.listingDetailsObject.addProperty("highlight", state.listingByReference?.highlight)
        return Pair<String, Boolean>(GsonBuilder().create().toJson(state.listingDetailsObject), dirty)
    }

    fun loadListing(listingDetailsStr: String) {
        val listingDetails = JsonParser().parse(listingDetailsStr) ?: return
        val listingDetailsObject = listingDetails.asJsonObject
        // "id" must exist, because it is the lookup key for the fetch.
        val id = listingDetailsObject.get("id").asString
        // An absent key gives null, which becomes the fallback passed to the mapper.
        val description = listingDetailsObject.get("localizedDescription")?.asString
        val highlight = listingDetailsObject.get("highlight")?.asString
        // The JSON object is stored before the fetch so that collectResult can rebuild it even if
        // the fetch fails.
        state.value = (state.value?.copy(
                listingDetailsObject = listingDetailsObject))
        // On success, only listingByReference is replaced. Failures go to errorEvent.
        val subscription = getListingByReference.fetchByListingId(id).map(ListingResultMapper(description, highlight)).subscribe(Consumer<ListingByReference> { result -> state.value = state.value?.copy(listingByReference = result) }, Consumer<Throwable> { error -> errorEvent.value = error })
        addDisposable(subscription)
    }

    /**
     * Uses the fetched listing only if both its description and highlight are non-null. Otherwise
     * both fields come from the JSON. For example, a fetched listing with a description but a null
     * highlight is dropped entirely.
     */
    private inner class ListingResultMapper(private val description: String?, private val highlight: String?) : Function<Optional<ListingByReferenceEntity>, ListingByReference> {
        override fun apply(listingByReferenceOptional: Optional<ListingByReferenceEntity>): ListingByReference {
            if (listingByReferenceOptional.hasValue()) {
                val mappedResult = listingMapper.mapFrom(listingByReferenceOptional.getValue())
                if (mappedResult.description != null && mappedResult.highlight != null) {
                    return mappedResult
                }
            }
            return ListingByReference(description, highlight)
        }
    }
}
