package co.britenia.android.modules.sources.ui

import co.britenia.android.modules.sources.update.AppVersion

/**
 * isUpdateDialogShown is set when the update dialog opens and cleared by each version check;
 * isInfoDialogShown once the user has answered a non-forced update, so it is not offered again.
 */
data class ManageSourcesViewState(
    val isLoading: Boolean = false,
    val currentLoginProcessSourceId: String? = null,
    val appVersion: AppVersion? = null,
    val isUpdateDialogShown: Boolean = false,
    val isInfoDialogShown: Boolean = false
)
