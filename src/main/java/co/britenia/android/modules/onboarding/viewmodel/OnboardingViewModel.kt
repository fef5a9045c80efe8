/*
 * Drives the onboarding pager: it loads the pages once, publishes colours and skip visibility as
 * ViewState LiveData, and sends one-shot actions to show pages, jump to a page or finish. The view
 * reports scrolls and selections back. Next and Skip use the tracked position and, on finishing,
 * store the seen flag in preferences.
 */
package co.britenia.android.modules.onboarding.viewmodel

import android.animation.ArgbEvaluator
import android.arch.lifecycle.MutableLiveData
import android.support.v4.content.res.ResourcesCompat

import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.mvi.ViewAction
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.onboarding.adapter.OnboardingPagerAdapter.OnboardingDisplayItem
import co.britenia.android.modules.onboarding.repository.OnboardingRepository

class OnboardingViewModel(
    onboardingRepository: OnboardingRepository,
    private val sharedPrefs: PreferencesManager
) : BaseViewModel() {

    val actions = SingleLiveEvent<OnboardingAction>()

    val state: MutableLiveData<ViewState> = MutableLiveData()

    /**
     * Fetched once at construction; positions from the pager index straight into this list.
     */
    private val items = onboardingRepository.getOnboardingItems()

    /**
     * Updated only by onPageSelected, so onNextClicked relies on the pager reporting each
     * selection, including the ones that ShowPosition causes.
     */
    private var currentPosition = 0

    init {
        // The start colours come from onboardingFirstPage rather than from the first item's
        // associatedColor; the next onPageScrolled call replaces them.
        val defaultViewState = ViewState(backgroundColor = resolveColor(R.color.onboardingFirstPage),
            showSkipButton = true, nextButtonTextColor = resolveColor(R.color.onboardingFirstPage))
        state.value = defaultViewState
        // render items
        showItems()
    }

    /**
     * ShowItems is consumed once, so an activity recreated around this view model asks for the
     * pages again.
     */
    fun showItems() {
        actions.value = OnboardingAction.ShowItems(items)
    }

    fun onPageScrolled(
        position: Int,
        positionOffset: Float
    ) {
        if (positionOffset < 0.0) return
        // blend the colour of the current page into the next one while scrolling
        var evaluatorBackgroundColor: Int
        // An offset of 0 means the page rests exactly at position, so its own colour is used and
        // position + 1 is never read.
        if (positionOffset == 0.0f) {
            evaluatorBackgroundColor = resolveColor(items[position].associatedColor)
        } else {
            // Blends linearly from this page's colour to the next one's; with position 1 and
            // offset 0.25, the result is a quarter of the way from page two's colour to page
            // three's.
            val argbEvaluator = ArgbEvaluator()
            evaluatorBackgroundColor = argbEvaluator.evaluate(
                positionOffset,
                resolveColor(items[position].associatedColor), resolveColor(items[position + 1].associatedColor)
            ) as Int
        }

        // Both colours get the same value, and copy keeps showSkipButton unchanged.
        state.value = state.value?.copy(
            backgroundColor = evaluatorBackgroundColor,
            nextButtonTextColor = evaluatorBackgroundColor
        )
    }

    fun onPageSelected(position: Int) {
        state.value = state.value?.copy(
            showSkipButton = items[position].showSkipButton
        )
        currentPosition = position
    }

    private fun resolveColor(colorRes: Int) = ResourcesCompat.getColor(BriteNiaApp.appInstance.resources, colorRes, null)

    fun onNextClicked() {
        // With three items, positions 0 and 1 move to 1 and 2, and position 2 finishes.
        if (currentPosition < items.size - 1) {
            actions.value = OnboardingAction.ShowPosition(currentPosition + 1)
        } else {
            actions.value = OnboardingAction.Finish()
            sharedPrefs.setPermanentBoolean("is_onboarding_seen", true)
        }
    }

    fun onSkipClicked() {
        actions.value = OnboardingAction.Finish()
        sharedPrefs.setPermanentBoolean("is_onboarding_seen", true)
    }

    data class ViewState (
        val backgroundColor: Int = ResourcesCompat.getColor(BriteNiaApp.appInstance.resources, R.color.onboardingFirstPage, null),
        val showSkipButton: Boolean = true,
        val nextButtonTextColor: Int = ResourcesCompat.getColor(BriteNiaApp.appInstance.resources, R.color.onboardingFirstPage, null)
    ) : co.britenia.android.common.mvi.BaseViewState

    sealed class OnboardingAction : ViewAction {
        class ShowItems(val onboardingDisplayItems: List<OnboardingDisplayItem>) : OnboardingAction()
        class ShowPosition(val position: Int) : OnboardingAction()
        class Finish : OnboardingAction()
    }
}
