/*
 * Phrase rejects patterns that lack {count} or hold other keys, so this suits only patterns with
 * exactly that one key.
 */
package co.britenia.android.common.utils

import android.content.Context
import com.squareup.phrase.Phrase

/** Puts the count into this Phrase pattern's {count} key. */
fun String.formatWithCount(context: Context, count: String): CharSequence {
    return Phrase.from(this)
            .put("count", count)
            .format()
}
