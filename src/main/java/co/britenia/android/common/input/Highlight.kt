/*
 * Extension that returns a spannable copy of the string with a foreground-colour span on the first
 * match of each of two words. Colour resources are resolved through the Context.
 */
package co.britenia.android.common.input

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Colors the first occurrence of [first] with [firstColor] and of [second] with [secondColor]. A
 * word that does not occur is skipped.
 */
fun String.highlight(context: Context, first: String, @ColorRes firstColor: Int, @ColorRes secondColor: Int, second: String): CharSequence {
    val text = SpannableString(this)
    listOf(first to firstColor, second to secondColor).forEach { (word, color) ->
        val start = indexOf(word)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return text
}
