/*
 * Holds the checkbox state for the terms screen and exposes it as LiveData. Two BehaviorSubjects
 * start at false and are combined, so the continue button is enabled only when both are true.
 * Agreeing stores a permanent flag and emits a one-shot proceed command. The initial state also
 * carries the terms sentence, with linked bold "Terms of Use" and "Privacy Policy" placed into the
 * template string.
 */
package co.britenia.android.modules.home.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.mvi.BaseViewState
import co.britenia.android.common.mvi.ViewAction
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.common.utils.CustomTypefaceSpan
import com.squareup.phrase.Phrase
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class IntroViewModel(private val pref: PreferencesManager) : BaseViewModel() {
    private val disclaimerChecked: Subject<Boolean> = BehaviorSubject.createDefault(false)
    private val tncChecked: Subject<Boolean> = BehaviorSubject.createDefault(false)

    val commands = SingleLiveEvent<ViewCommand>()
    /**
     * Declared above the init block because combineLatest emits at once on subscription, as both
     * subjects already hold false. The subscriber copies viewState.value, which would still be
     * null otherwise.
     */
    val viewState = MutableLiveData<ViewState>().apply { value = ViewState(tncText = buildTncText()) }

    init {
        observeCheckState()
    }

    fun setDisclaimerChecked(isChecked: Boolean) {
        disclaimerChecked.onNext(isChecked)
    }

    fun setTncChecked(isChecked: Boolean) {
        tncChecked.onNext(isChecked)
    }

    fun onAgreeClicked() {
        // Stored before the command is sent, so the splash screen routes later launches straight
        // to the sources screen.
        pref.setPermanentBoolean("agree_terms", true)
        commands.value = ViewCommand.ProceedCommand()
    }

    private fun observeCheckState() {
        // Emits only once each subject has a value, which the defaults supply immediately. For
        // example, disclaimer true and terms false gives false.
        val subscription = Observable.combineLatest<Boolean, Boolean, Boolean>(disclaimerChecked, tncChecked,
            BiFunction(CheckedCombiner::combine)
        )
            .subscribe({ result ->
                viewState.value = viewState.value?.copy(enableContinueButton = result)
            }, ErrorLogger)
        addDisposable(subscription)
    }

    private fun buildTncText(): CharSequence {
        val agreeTerms = SpannableString(BriteNiaApp.appInstance.getString(R.string.agree_terms))
        val termsOfServices = SpannableString("Terms of Use").apply {
            setSpan(URLSpan("https://homes.example/terms"), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(CustomTypefaceSpan(BriteNiaApp.appInstance, BriteNiaApp.appInstance.getString(R.string.fontBold)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val privacyPolicy = SpannableString("Privacy Policy").apply {
            setSpan(URLSpan("https://homes.example/policy"), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(CustomTypefaceSpan(BriteNiaApp.appInstance, BriteNiaApp.appInstance.getString(R.string.fontBold)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Phrase substitutes the spanned text for the terms and policy keys in the agree_terms
        // template, keeping the spans. It fails if the template lacks either key or holds a key
        // not filled here.
        return Phrase.from(agreeTerms)
            .put("terms", termsOfServices)
            .put("policy", privacyPolicy)
            .format()
    }

    private object CheckedCombiner {
        fun combine(disclaimerChecked: Boolean, tncChecked: Boolean) = disclaimerChecked && tncChecked
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * The defaults give a disabled button and empty text until the constructor supplies tncText.
     */
    data class ViewState(
            val enableContinueButton: Boolean = false,
            val tncText: CharSequence = ""
    ) : BaseViewState
    sealed class ViewCommand : ViewAction {
        class ProceedCommand : ViewCommand()
    }
}
