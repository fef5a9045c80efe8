/*
 * Terms and disclaimer screen that sends checkbox changes and the continue click to
 * IntroViewModel. It renders the view model's state and, on any command, opens the sources screen
 * and finishes. The view model comes from the injected factory, and MviBinder connects its state
 * and command streams to render and handleCommand. The sources component is used for injection
 * here and released in onDestroy.
 */
package co.britenia.android.modules.home.activity

import android.content.Intent
import android.os.Bundle
import android.arch.lifecycle.ViewModelProviders
import android.text.method.LinkMovementMethod
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.mvi.MviBinder
import co.britenia.android.common.mvi.MviView
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.home.viewmodel.IntroViewModel
import co.britenia.android.modules.home.viewmodel.IntroViewModel.ViewCommand
import co.britenia.android.modules.home.viewmodel.IntroViewModel.ViewState
import co.britenia.android.modules.home.viewmodel.IntroViewModelFactory
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_intro.*

class IntroActivity : BaseActivity(), MviView<ViewState, ViewCommand> {
    @Inject
    lateinit var pref: PreferencesManager

    @Inject
    lateinit var introViewModelFactory: IntroViewModelFactory

    override val layoutResId = R.layout.activity_intro
    override val isTransparentStatusBar = false
    override val isFullscreen = false
    override val screenName = ""

    private lateinit var viewModel: IntroViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as BriteNiaApp).getSourcesComponent().inject(this)
        // Needs the injection on the line above to have run, since introViewModelFactory is
        // lateinit.
        viewModel = ViewModelProviders.of(this, introViewModelFactory).get(IntroViewModel::class.java)

        MviBinder.bind(this, viewModel.viewState, viewModel.commands, this)

        btnSplashNext.setOnClickListener { viewModel.onAgreeClicked() }
        // LinkMovementMethod is what makes the URL spans in the rendered terms text respond to
        // taps.
        tvSplashTermsConditions.movementMethod = LinkMovementMethod.getInstance()
        cbSplashTermsConditions.setOnCheckedChangeListener { _, isChecked -> viewModel.setTncChecked(isChecked) }
        cbDisclaimer.setOnCheckedChangeListener { _, isChecked -> viewModel.setDisclaimerChecked(isChecked) }
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BriteNiaApp).releaseSourcesComponent()
    }

    // The button stays disabled until both boxes are checked, as combined in the view model.
    override fun render(viewState: ViewState) {
        btnSplashNext.isEnabled = viewState.enableContinueButton
        tvSplashTermsConditions.text = viewState.tncText
    }

    // Every command leads to the sources screen, and ProceedCommand is the only command type
    // defined.
    override fun handleCommand(command: ViewCommand) {
        val intent = Intent(this, ManageSourcesActivity::class.java)
        startActivity(intent)
        finish()
    }
}
