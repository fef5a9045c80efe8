/*
 * Supplies the three fixed onboarding pages in display order, building them in code on every call
 * so each caller gets its own new list. The view model reads each page's colour and skip flag by
 * pager position.
 */
package co.britenia.android.modules.onboarding.repository

import co.britenia.android.R
import co.britenia.android.modules.onboarding.adapter.OnboardingPagerAdapter.OnboardingDisplayItem

class OnboardingRepositoryImpl : OnboardingRepository {

    override fun getOnboardingItems(): List<OnboardingDisplayItem> {
        return buildOnboardingItems()
    }

    /**
     * Each pass of the 1..3 loop matches exactly one when branch and appends one page, so the list
     * always holds the pages numbered 01, 02 and 03 at indices 0, 1 and 2.
     */
    private fun buildOnboardingItems(): MutableList<OnboardingDisplayItem> {
        val items: MutableList<OnboardingDisplayItem> = mutableListOf()

        for (item in 1..3) {
            when (item) {
                1 -> OnboardingDisplayItem(
                    countNo = "01",
                    imageResource = R.drawable.onboarding_one_graphic,
                    tutorialTitle = "Activate",
                    tutorialSubtitle = "Log in to the property portals you use to access your listings.",
                    showSkipButton = true
                ).also { items.add(it) }

                2 -> OnboardingDisplayItem(
                    countNo = "02",
                    imageResource = R.drawable.onboarding_two_graphic,
                    tutorialTitle = "Fetch listings",
                    associatedColor = R.color.onboardingSecondPage,
                    tutorialSubtitle = "After logging into your other portals, fetch listings from portals.",
                    showSkipButton = true
                ).also { items.add(it) }

                // Only this last page sets showSkipButton to false, and the view model copies that
                // into its state when index 2 is selected.
                3 -> OnboardingDisplayItem(
                    countNo = "03",
                    imageResource = R.drawable.onboarding_three_graphic,
                    tutorialTitle = "Edit & post",
                    associatedColor = R.color.onboardingThirdPage,
                    tutorialSubtitle = "Edit your description or highlight and post your listings immediately.",
                    showSkipButton = false
                ).also { items.add(it) }
            }
        }
        return items
    }

}
