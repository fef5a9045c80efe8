/*
 * Turns a list of display items into ViewPager pages, inflating one layout per position and
 * filling in its count, title, subtitle and image. Each page's view also serves as the key the
 * pager tracks, which ties instantiateItem, isViewFromObject and destroyItem together.
 */
package co.britenia.android.modules.onboarding.adapter

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.britenia.android.R
import kotlinx.android.synthetic.main.layout_onboarding.view.*

class OnboardingPagerAdapter(private val displayItems: List<OnboardingPagerAdapter.OnboardingDisplayItem>) : PagerAdapter() {

    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        return view == anyObject
    }

    override fun getCount(): Int {
        return displayItems.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, anyObject: Any) {
        container.removeView(anyObject as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = displayItems[position]
        // attachToRoot is false so that inflate returns the page view rather than the container;
        // the view is attached explicitly below and becomes the key.
        val view = LayoutInflater.from(container.context).inflate(R.layout.layout_onboarding, container, false)

        view.tvOnboardingCount.text = item.countNo
        view.tvOnboardingTutorialTitle.text = item.tutorialTitle
        view.tvOnboardingTutorialSubtitle.text = item.tutorialSubtitle
        view.ivOnboardingImage.setImageResource(item.imageResource)

        container.addView(view)
        return view
    }

    // The adapter does not read associatedColor or showSkipButton, and any unset fields fall back
    // to the first page's image and colour.
    data class OnboardingDisplayItem(val countNo: String = "",
                                     val imageResource: Int = R.drawable.onboarding_one_graphic,
                                     val tutorialTitle: String = "",
                                     val associatedColor: Int = R.color.onboardingFirstPage,
                                     val tutorialSubtitle: String = "",
                                     val showSkipButton: Boolean = true)

}
