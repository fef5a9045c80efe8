/*
 * Immutable login screen snapshot: which fragment to show, its inputs, and whether to offer a
 * return to the source.
 */
package co.britenia.android.modules.authentication

import co.britenia.android.common.ui.BaseFragment

data class LoginViewState(val fragmentName: String? = null,
                          val requestId: String? = null,
                          val phoneNumber: String? = null,
                          val fragment: BaseFragment? = null,
                          val returnToSource: Boolean = false)
