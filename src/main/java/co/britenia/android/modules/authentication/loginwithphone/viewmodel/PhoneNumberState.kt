/*
 * Steps of phone entry, from empty input up to a registered number.
 */
package co.britenia.android.modules.authentication.loginwithphone.viewmodel

enum class PhoneNumberState {
    PHONE_NUMBER_EMPTY,
    PHONE_NUMBER_NOT_EMPTY,
    PHONE_NUMBER_VALID,
    PHONE_NUMBER_REGISTERED
}
