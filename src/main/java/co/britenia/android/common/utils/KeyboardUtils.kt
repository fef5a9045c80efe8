/*
 * Shows or hides the soft keyboard through InputMethodManager, using the window token of a given
 * view or of the activity's focused view. Each method returns without doing anything when the
 * input method service is unavailable.
 */
package co.britenia.android.common.utils

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
/**
 * Toggles the keyboard's visibility for the view's window; with SHOW_FORCED, a shown keyboard
 * stays up until it is hidden explicitly.
 */
fun showKeyboard(context: Context, view: View) {
    val inputManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
    (inputManager as InputMethodManager)
            .toggleSoftInputFromWindow(
                    view.windowToken,
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
            )
}

fun hideKeyboard(context: Context, view: View) {
    val inputManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
    (inputManager as InputMethodManager)
            .hideSoftInputFromWindow(
                    view.windowToken,
                    0
            )
}

fun hideKeyboardFromActivity(context: Context, activity: AppCompatActivity) {
    val inputManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
    // With no focused view there is no window token to hide against, so nothing happens.
    if (activity.currentFocus != null) {
        (inputManager as InputMethodManager)
                .hideSoftInputFromWindow(
                        activity.currentFocus!!.windowToken,
                        0
                )
    }
}
}
