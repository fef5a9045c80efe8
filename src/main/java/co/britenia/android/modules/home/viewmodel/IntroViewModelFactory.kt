package co.britenia.android.modules.home.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.network.PreferencesManager

/**
 * Returns an IntroViewModel built with the given preferences, whatever class is requested, cast to
 * the caller's type.
 */
class IntroViewModelFactory(private val pref: PreferencesManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return IntroViewModel(pref) as T
    }
}
