/*
 * Gives onboarding pages a parallax slide: pages more than one page width from center are hidden,
 * and visible pages move their subtitle, title and image by different multiples of the page width.
 */
package co.britenia.android.common.utils

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.britenia.android.R

class OnboardingPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 -> // [-Infinity,-1)
            // This page is way off-screen to the left.
                page.alpha = 0f
            // Every page layout must contain all three views. For example, a 1000-pixel page at
            // position 0.5 shifts the subtitle 600, the title 1000 and the image 50 pixels, so the
            // title moves fastest.
            position <= 1 -> { // [-1,1]
                page.alpha = 1f

                // Move the views at different speeds for a parallax effect
                page.findViewById<TextView>(R.id.tvOnboardingTutorialSubtitle).translationX = page.width * position * 1.2f

                page.findViewById<TextView>(R.id.tvOnboardingTutorialTitle).translationX = page.width * position * 2f

                page.findViewById<ImageView>(R.id.ivOnboardingImage).translationX = page.width * position * 0.1f
            }
            else -> // (1,+Infinity]
            // This page is way off-screen to the right.
                page.alpha = 0f
        }
        println("PAGE POSITION: $position")
    }
}
