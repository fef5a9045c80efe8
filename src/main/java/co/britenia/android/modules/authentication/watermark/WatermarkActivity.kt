/*
 * Edits the watermark text. A view model loads the stored text into the input, and each keystroke
 * is mirrored into a preview label. Save, from the button or the keyboard action, goes through the
 * view model. State updates either refill the fields or, once isSaved is true, show a toast and
 * close the screen. The watermark injection component is fetched in onCreate and released in
 * onDestroy, which also disposes the text subscription.
 */
package co.britenia.android.modules.authentication.watermark

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.ViewIds
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewModel
import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewModelFactory
import co.britenia.android.modules.authentication.watermark.viewmodel.WatermarkViewState
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

class WatermarkActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: WatermarkViewModelFactory

    private lateinit var viewModel: WatermarkViewModel

    override val layoutResId = R.layout.activity_edit_watermark

    override val showToolbar = true

    override val showBackButton = true

    override val screenTitle = "Edit Watermark"

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BriteNiaApp).getWatermarkComponent().inject(this)
        viewModel = ViewModelProviders.of(this, vmFactory).get(WatermarkViewModel::class.java)

        viewModel.getViewState().observe(this, Observer<WatermarkViewState> {
            if (it != null) renderState(it)
        })

        // Errors are only logged here, and the screen stays as it is.
        viewModel.getErrors().observe(this, ErrorLogger)

        // Each text change in the input is copied to the preview label, so the preview follows
        // typing before anything is saved.
        val disposable = RxTextView.textChanges(findViewById(ViewIds.etWatermarkTextInput))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findViewById<TextView>(ViewIds.tvWatermarkText).text = it
                })
        compositeDisposable.add(disposable)

        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // for that action still runs after the save.
        findViewById<EditText>(ViewIds.etWatermarkTextInput).setOnEditorActionListener { editText, i, keyEvent ->
            saveWatermark()
            false
        }

        findViewById<Button>(ViewIds.buttonWatermarkActionSave).setOnClickListener {
            saveWatermark()
        }

        viewModel.loadWatermarkText()
    }

    private fun saveWatermark() {
        val watermarkInput = findViewById<EditText>(ViewIds.etWatermarkTextInput)
        val newWaterMarkText = watermarkInput.text.toString()
        viewModel.saveWatermark(newWaterMarkText)
    }

    /**
     * A saved state ends the screen. Any other state writes watermarkText into the input and the
     * preview. setSelection to the text length puts the cursor after the loaded text, so "Hi"
     * leaves it at position 2.
     */
    private fun renderState(viewState: WatermarkViewState) {
        if(viewState.isSaved) {
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            findViewById<EditText>(ViewIds.etWatermarkTextInput).setText(viewState.watermarkText)
            findViewById<EditText>(ViewIds.etWatermarkTextInput).setSelection(findViewById<EditText>(ViewIds.etWatermarkTextInput).text.length)
            findViewById<TextView>(ViewIds.tvWatermarkText).text = viewState.watermarkText
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BriteNiaApp).releaseWatermarkComponent()
        compositeDisposable.dispose()
    }

    /**
     * Ignores null emissions and logs every non-null throwable through Timber.
     */
    private object ErrorLogger : Observer<Throwable> {

        override fun onChanged(e: Throwable?) {
            if (e != null) {
                Timber.e(e)
            }
        }
    }
}
