/*
 * View that draws a row of white circles, one per page. onMeasure sizes it from pageCount, and
 * onDraw shows currentPage brighter than the rest. setViewPager fills both fields and keeps
 * currentPage following page changes.
 */
package co.britenia.android.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * Page indicator of a ViewPager: one dot per page of its adapter, the current page's dot drawn
 * opaque and the others faded. The pager's adapter must be set before setViewPager.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private val dotSize = 8 * resources.displayMetrics.density

    private var pageCount = 0

    private var currentPage = 0

    fun setViewPager(viewPager: ViewPager) {
        // The count is read once, so later adapter changes leave the dots unchanged until
        // setViewPager is called again. A pager with no adapter gives zero dots.
        pageCount = viewPager.adapter?.count ?: 0
        currentPage = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                invalidate()
            }
        })
        // requestLayout is needed because the width depends on pageCount; invalidate alone would
        // redraw at the old size.
        requestLayout()
        invalidate()
    }

    // Dots are one dot size apart, so n dots take 2n - 1 dot sizes.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 3 pages at density 2, dotSize is 16 px and the row is 16 * 5 = 80 px. With 0 pages
        // the term is -1, coerced to 0.
        val width = paddingLeft + paddingRight + (dotSize * (2 * pageCount - 1).coerceAtLeast(0)).toInt()
        val height = paddingTop + paddingBottom + dotSize.toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        for (page in 0 until pageCount) {
            paint.alpha = if (page == currentPage) 255 else 100
            // Centres step by two dot sizes. At density 2, page 1's centre x is paddingLeft + 8 +
            // 32.
            canvas.drawCircle(paddingLeft + radius + page * 2 * dotSize, paddingTop + radius, radius, paint)
        }
    }
}
