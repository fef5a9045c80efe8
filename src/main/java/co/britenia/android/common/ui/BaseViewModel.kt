/*
 * Ties Rx subscriptions to the view model's life; subclasses register each one with addDisposable.
 */
package co.britenia.android.common.ui

import android.arch.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view model's subscriptions and disposes them when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        // Uses dispose rather than clear, so any later addDisposable call disposes the new
        // subscription at once.
        disposables.dispose()
        super.onCleared()
    }
}
