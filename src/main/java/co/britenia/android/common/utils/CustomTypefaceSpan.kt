/*
 * Applies a font loaded from the app's assets to spanned text, for both measuring and drawing.
 * Typefaces are kept in a shared LRU cache of 12 entries keyed by asset path, so repeated spans
 * with the same font reuse one Typeface.
 */
package co.britenia.android.common.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.util.LruCache
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(context: Context, typefaceName: String) : MetricAffectingSpan() {
    private var typeface: Typeface? = null

    init {
        typeface = typefaceCache.get(typefaceName)
        // On a cache miss the asset is loaded through the application context and stored in the
        // cache for later spans.
        typeface ?: run {
            typeface = Typeface.createFromAsset(context.applicationContext
                    .assets, typefaceName)
            typefaceCache.put(typefaceName, typeface!!)
        }
    }

    /**
     * Both overrides set the same typeface and subpixel flag, so measured text width matches drawn
     * width.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
        textPaint.flags = textPaint.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = typeface
        textPaint.flags = textPaint.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    companion object {
        private val typefaceCache = LruCache<String, Typeface>(12)
    }
}
