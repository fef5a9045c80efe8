/*
 * Maps source status strings to enum constants through each constant's text value.
 */
package co.britenia.android.data.sources.model

enum class SourceStatus(val text: String) {
    REQUIRED_ACTIVATED("required_activated"),
    COMING_SOON("coming_soon"),
    ACTIVATED("activated");

    companion object {
        /**
         * Matches the text exactly and is case-sensitive, so "activated" gives ACTIVATED; any
         * other string gives null.
         */
        fun fromText(text: String): SourceStatus? {
            return when (text) {
                REQUIRED_ACTIVATED.text -> REQUIRED_ACTIVATED
                COMING_SOON.text -> COMING_SOON
                ACTIVATED.text -> ACTIVATED
                else -> null
            }
        }
    }
}
