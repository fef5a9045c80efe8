package co.britenia.android.data.sources.model

data class UPPermission(
    var isEnabled: Boolean,
    val label: String
) {
    /**
     * Empty companion exists so extensions can be declared on UPPermission.Companion.
     */
    companion object
}
