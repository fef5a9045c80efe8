/*
 * Lists every tracked event and pairs each with the display name that the tracker sends to
 * analytics, so callers pass an enum constant rather than a free string. Renaming a constant
 * leaves reports unchanged, but editing an eventName string reports later events under the new
 * text.
 */
package co.britenia.android.common.analytics

/**
 * eventName is the exact string handed to the tracking call; the constant names themselves are
 * never sent.
 */
enum class AnalyticsEvent(val eventName: String) {
    LOGIN_CLICKED(eventName = "Homelist Login Clicked"),
    PG_LOGIN_SUCCEEDED(eventName = "Homelist PG Login Succeeded"),
    PG_LOGIN_FAILED(eventName = "Homelist PG Login Failed"),
    SAVE_CLICKED(eventName = "Homelist Save Clicked"),
    LISTINGS_SAVED(eventName = "Homelist Listings Saved"),
    LISTINGS_FETCH_FAILED(eventName = "Homelist Listings Fetch Failed"),
    PROCEED_CLICKED(eventName = "Homelist Proceed Clicked"),
    POST_CLICKED(eventName = "Homelist Post Clicked"),
    LISTINGS_POSTED(eventName = "Homelist Listings Posted"),
    LISTINGS_POST_FAILED(eventName = "Homelist Listings Post Failed"),
    PORTAL_ENABLED(eventName = "Homelist Portal Enabled"),
    LOCAL_NOTIFICATION_CLICKED(eventName = "Homelist Local Notification Clicked"),
    REMOTE_NOTIFICATION_CLICKED(eventName = "Homelist Remote Notification Clicked"),
    NOTIFICATION_PERMISSION_CHANGED(eventName = "Homelist Notification Permission Changed"),
    BRITENIA_99CO_LOGIN_SUCCEEDED(eventName = "Homelist 99.co Login Succeeded"),
    BRITENIA_99CO_OTP_RESENT(eventName = "Homelist 99.co OTP Resent")
}
