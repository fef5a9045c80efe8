/*
 * Edits the description and highlight of a listing that arrives as a JSON string in the intent,
 * and hands the edited JSON back to the caller. The view model holds all state. Tapping a field
 * sets the editing key, and dispatchState then opens the shared input for that key. Done writes
 * the typed text back and closes the input. Save returns the rebuilt JSON, an edited flag and the
 * original list position. Back closes an open input before it leaves the screen.
 */
package co.britenia.android.modules.listings.ui.edit

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.utils.KeyboardUtils
import co.britenia.android.common.ui.BaseActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject

class EditListingActivity : BaseActivity() {
    @Inject
    lateinit var vmFactory: EditListingViewModelFactory
    private lateinit var viewModel: EditListingViewModel

    override val layoutResId: Int
        get() = R.layout.activity_edit_listing

    override val showToolbar: Boolean
        get() = true

    override val showBackButton: Boolean
        get() = true

    override val screenTitle: String
        get() = "Edit Listing"

    private val disposables = CompositeDisposable()

    /**
     * Stays -1 when the intent has no "position" extra. It is passed back unchanged so the caller
     * can find the row.
     */
    private var listingPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (getApplication() as BriteNiaApp).getListingsComponent().inject(this)

        viewModel = ViewModelProviders.of(this, vmFactory).get(EditListingViewModel::class.java)
        // Null states are skipped, so dispatchState always gets a real value.
        viewModel.getState().observe(this, Observer<EditListingViewState> { viewState -> if (viewState != null) dispatchState(viewState) })
        // Load errors are only logged. The screen keeps whatever state it already has.
        viewModel.getErrorEvent().observe(this, Observer<Throwable> { e -> if (e != null) Timber.e(e) })

        // loadListing takes a non-null String, so the intent must carry "listingDetails".
        val listingJsonString = intent.getStringExtra("listingDetails")
        listingPosition = intent.getIntExtra("position", -1)
        viewModel.loadListing(listingJsonString)

        findViewById<TextView>(R.id.tvEditListingDescription).setOnClickListener({ viewModel.setEditingKey("localizedDescription") })
        findViewById<TextView>(R.id.tvEditListingHighlight).setOnClickListener({ viewModel.setEditingKey("highlight") })

        // collectResult returns null only when there is no state at all. In that case both extras
        // are put as null.
        findViewById<Button>(R.id.buttonEditListingActionSave).setOnClickListener({
            val result = viewModel.collectResult()
            val intent = android.content.Intent()
            intent.putExtra("listingDetails", result?.first)
            // The cast makes the nullable Boolean go through the Serializable overload of
            // putExtra.
            intent.putExtra("listingIsEdited", result?.second as Serializable?)
            intent.putExtra("position", listingPosition)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

        // The view model stores the text under the active key and clears that key, so the next
        // state hides the input.
        findViewById<Button>(R.id.buttonEditListingActionDone).setOnClickListener({
            val etEditListing = findViewById<EditText>(R.id.etEditListing)
            val text = etEditListing.getText().toString()
            viewModel.applyEditedText(text)
        })

        val limitCount = 100
        // The counter and the truncation run only while the highlight is being edited. Description
        // edits are not limited.
        val subscription = RxTextView.textChanges(findViewById<EditText>(R.id.etEditListing)).filter({ t -> "highlight" == viewModel.getState().value?.currentActiveText }).observeOn(AndroidSchedulers.mainThread()).subscribe({ character ->
            val tvEditListingTextCount = findViewById<TextView>(R.id.tvEditListingTextCount)
            tvEditListingTextCount.setText(String.format(Locale.ENGLISH, "%d / %d characters", character.length, limitCount))
            // Example: typing a 101st character shows "101 / 100 characters". The text is then cut
            // to 100, and that change comes back through this same stream as "100 / 100
            // characters", where it passes this check without looping.
            if (character.length > limitCount) {
                findViewById<EditText>(R.id.etEditListing).setText(character.subSequence(0, limitCount).toString())
                // Moves the cursor to the end, because setText would otherwise leave it at the
                // start.
                findViewById<EditText>(R.id.etEditListing).setSelection(findViewById<EditText>(R.id.etEditListing).getText().length)
            }
        })
        disposables.add(subscription)
    }

    private fun dispatchState(viewState: EditListingViewState) {
        // A null or empty key means nothing is being edited, so the whole input area is hidden.
        findViewById<RelativeLayout>(R.id.flEditListingInputWrapper).setVisibility(if (android.text.TextUtils.isEmpty(viewState.currentActiveText)) View.GONE else View.VISIBLE)
        if (android.text.TextUtils.isEmpty(viewState.currentActiveText)) {
            findViewById<EditText>(R.id.etEditListing).setText(null)
            findViewById<EditText>(R.id.etEditListing).clearFocus()
            KeyboardUtils.hideKeyboard(this@EditListingActivity, findViewById<EditText>(R.id.etEditListing))
            findViewById<TextView>(R.id.tvEditListingTextCount).setVisibility(View.GONE)
        } else {
            // Any non-empty key other than the description is treated as the highlight, which is
            // the only case that shows the counter.
            if ("localizedDescription" == viewState.currentActiveText) {
                findViewById<EditText>(R.id.etEditListing).setText(viewState.listingByReference?.description)
                findViewById<TextView>(R.id.tvEditListingTextCount).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.tvEditListingTextCount).setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.etEditListing).setText(viewState.listingByReference?.highlight)
            }
            findViewById<EditText>(R.id.etEditListing).requestFocus()
            findViewById<EditText>(R.id.etEditListing).setSelection(findViewById<EditText>(R.id.etEditListing).getText().length)
            KeyboardUtils.showKeyboard(this@EditListingActivity, findViewById<EditText>(R.id.etEditListing))
        }

    }

    /**
     * Releases the listings component obtained in onCreate and stops the text-change subscription.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        (getApplication() as BriteNiaApp).releaseListingsComponent()
        disposables.dispose()
    }

    override fun onBackPressed() {
        // Whether the input is visible is used as the test for an open editor.
        val isEditing = findViewById<RelativeLayout>(R.id.flEditListingInputWrapper).getVisibility() == View.VISIBLE
        if (isEditing) {
            viewModel.setEditingKey(null)
        } else {
            super.onBackPressed()
        }
    }
}
