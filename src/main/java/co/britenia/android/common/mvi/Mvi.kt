/*
 * Ties a screen to its view model through two LiveData streams. MviBinder.bind observes states and
 * commands under the owner's lifecycle and forwards each value to the view's render or
 * handleCommand.
 */
package co.britenia.android.common.mvi

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

/** Marker of a screen's state. */
interface BaseViewState

/** Marker of a one-off command from a view model to its screen. */
interface ViewAction

/** A screen that draws states and carries out commands. */
interface MviView<S, A> {
    fun render(viewState: S)
    fun handleCommand(command: A)
}

object MviBinder {
    /** Renders each state and hands on each command while [owner] is active. */
    fun <S, A> bind(owner: LifecycleOwner, states: LiveData<S>, actions: LiveData<A>, view: MviView<S, A>) {
        // Null values are dropped here rather than passed to the view.
        states.observe(owner, Observer { state -> state?.let { view.render(it) } })
        actions.observe(owner, Observer { action -> action?.let { view.handleCommand(it) } })
    }
}
