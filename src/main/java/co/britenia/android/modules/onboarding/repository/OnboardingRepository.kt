/*
 * Contract for supplying the ordered list of pages the onboarding pager shows.
 */
package co.britenia.android.modules.onboarding.repository

import co.britenia.android.modules.onboarding.adapter.OnboardingPagerAdapter.OnboardingDisplayItem

interface OnboardingRepository {
    fun getOnboardingItems(): List<OnboardingDisplayItem>
}
