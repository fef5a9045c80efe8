/*
 * Immutable snapshot of the login screen that is replaced through copy on each change; the region
 * starts as SG, and progress and phone number start null.
 */
package co.britenia.android.modules.authentication.loginwithphone.viewmodel

import co.britenia.android.modules.authentication.factory.Country

data class LoginWithPhoneNumberViewState(val isLoading: Boolean = false,
                                         val phoneInputProgress: PhoneNumberState? = null,
                                         val isoCode: String = "SG",
                                         val phoneNumber: String? = null,
                                         val countryCodeList: List<Country> = emptyList())
