/*
 * Shows the onboarding pager and acts as the view side of an MVI loop with OnboardingViewModel.
 * Pager scrolls, page selections, skip clicks and next clicks are forwarded to the view model.
 * MviBinder delivers its view states to render and its one-off actions to handleCommand. The pager
 * adapter exists only after a ShowItems action arrives, and Finish leaves for IntroActivity.
 */
package co.britenia.android.modules.onboarding.activity

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.mvi.MviBinder
import co.britenia.android.common.mvi.MviView
import co.britenia.android.common.utils.OnboardingPageTransformer
import co.britenia.android.common.input.highlight
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.onboarding.adapter.OnboardingPagerAdapter
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModel
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModel.OnboardingAction
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModel.ViewState as OnboardingViewState
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModelFactory
import kotlinx.android.synthetic.main.activity_onboarding.*
import javax.inject.Inject

class OnboardingActivity : BaseActivity(),
  ViewPager.OnPageChangeListener,
  MviView<OnboardingViewState, OnboardingAction> {

  @Inject
  lateinit var onboardingViewModelFactory: OnboardingViewModelFactory

  @Inject
  lateinit var onboardingPageTransformer: OnboardingPageTransformer

  private lateinit var viewModel: OnboardingViewModel
  private lateinit var onboardingAdapter: OnboardingPagerAdapter

  override val layoutResId: Int get() = R.layout.activity_onboarding

  override val showToolbar: Boolean get() = false

  override val showBackButton: Boolean get() = false

  override val screenTitle: String get() = ""

  /**
   * Each state repaints the background, the next-button text colour and the skip visibility in
   * full, so render keeps no memory of earlier states.
   */
  override fun render(viewState: OnboardingViewState) {
    clOnboardingCont.setBackgroundColor(viewState.backgroundColor)

    tvOnboardingButton.setTextColor(viewState.nextButtonTextColor)

    tvSkip.visibility = if (viewState.showSkipButton) View.VISIBLE else View.GONE
  }

  override fun handleCommand(command: OnboardingAction) {
    when (command) {
      is OnboardingAction.ShowItems -> {
        onboardingAdapter = OnboardingPagerAdapter(command.onboardingDisplayItems)

        vpOnboardingPager.adapter = onboardingAdapter

        vpOnboardingPager.setPageTransformer(false, onboardingPageTransformer)

        diOnboarding.setViewPager(vpOnboardingPager)

        // The listener is registered after the adapter and transformer are in place, so scroll and
        // selection events reach the view model only once pages exist.
        vpOnboardingPager.addOnPageChangeListener(this)
      }

      is OnboardingAction.ShowPosition -> vpOnboardingPager.currentItem = command.position

      is OnboardingAction.Finish -> {
        startActivity(Intent(this, IntroActivity::class.java))
        // Calling finish removes onboarding from the back stack, so pressing back in IntroActivity
        // does not return here.
        finish()
      }
    }
  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    // The fractional offset is forwarded along with the position (for example 1 and 0.5 halfway
    // between the second and third pages), so the view model can emit states between pages.
    viewModel.onPageScrolled(position, positionOffset)
  }

  override fun onPageSelected(position: Int) {
    viewModel.onPageSelected(position)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    (application as BriteNiaApp).getOnboardingComponent().inject(this)

    // The factory is injected on the line above, so injection must run before this call.
    viewModel = ViewModelProviders.of(this, onboardingViewModelFactory).get(OnboardingViewModel::class.java)
    // On recreation the retained view model already exists but the new views have no adapter, so
    // the items are requested again to rebuild the pager.
    if (savedInstanceState != null) viewModel.showItems()

    MviBinder.bind(this, viewModel.state, viewModel.actions, this)

    // Underline the skip label
    tvSkip.paintFlags = tvSkip.paintFlags or Paint.UNDERLINE_TEXT_FLAG

    tvSkip.setOnClickListener { viewModel.onSkipClicked() }

    tvOnboardingTitle.text = getString(R.string.onboarding_title).highlight(this,
      "Real", R.color.colorWhite, R.color.colorWhite, "value")

    tvOnboardingButton.setOnClickListener { viewModel.onNextClicked() }
  }

  /**
   * This releases the component obtained in onCreate, and a recreated activity injects again from
   * a fresh getOnboardingComponent call.
   */
  override fun onDestroy() {
    super.onDestroy()

    (application as BriteNiaApp).releaseOnboardingComponent()
  }

}
