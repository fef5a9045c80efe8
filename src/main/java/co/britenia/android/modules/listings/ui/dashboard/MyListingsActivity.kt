/*
 * Runs a three-stage listings flow driven by one LiveData view state: screen 1 shows the user's
 * listings, screen 2 the selected ones, and screen 3 the portals to post them to. The render
 * methods swap two adapters into the same RecyclerView and relabel one shared action button. Both
 * the button's click handler and onBackPressed branch on that label text, so the current label is
 * what decides the next action. The ViewModel is built in onCreate from an injected factory and
 * owns all data. Edits, portal toggles and logout are pushed to it, and its errors come back
 * through showLoadError.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.ViewIds
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.listings.ui.CreateListingActivity
import co.britenia.android.modules.listings.ui.edit.EditListingActivity
import timber.log.Timber
import javax.inject.Inject

class MyListingsActivity : BaseActivity() {

    override val layoutResId: Int get() = R.layout.activity_my_listings
    override val showBackButton: Boolean get() = true
    override val showToolbar: Boolean get() = true
    override val screenTitle: String get() = "My Listings"

    /**
     * This runs again whenever renderState calls invalidateOptionsMenu, so logout visibility
     * follows the current screen; before any state arrives, screen reads as null and the item is
     * hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Logout is offered only on screens 1 and 0
        menu?.findItem(R.id.logout)?.isVisible = viewModel.state.value?.screen == 1
                || viewModel.state.value?.screen == 0
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_listings_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.logout -> showLogoutDialog()
        }
        // Every item, including logout, is still passed to the base implementation.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Confirming sends the stored user id and installation id to logoutDevice, each replaced by an
     * empty string when absent; the screen itself only changes once the ViewModel emits a state
     * with isClear.
     */
    private fun showLogoutDialog() {
        val logoutDialog = AlertDialog.Builder(this).create()
        logoutDialog.setTitle("Are you sure?")
        logoutDialog.setMessage("All your setup will be lost and the app will start fresh as new app.")
        logoutDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "I am sure"
        ) { dialog, _ ->
          viewModel.logoutDevice(
              pref.getUserString("user_id") ?: "",
              pref.getPermanentString("installation_id") ?: ""
          )
          dialog.dismiss()
        }
        logoutDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Cancel"
        ) { dialog, _ ->
          dialog.dismiss()
        }
        logoutDialog.show()
    }

    /**
     * A tap opens the editor for result with request code 101, sending the listing and its index
     * so onActivityResult can hand both back; the index is read from the state's
     * listingDetailsList, and with no state yet the tap does nothing.
     */
    private val listingAdapter = ListingsAdapter(object : ItemClickListener {
        override fun onItemClick(position: Int) {
            viewModel.state.value?.let {
                val listing = it.listingDetailsList[position]
                val intent = Intent(this@MyListingsActivity, EditListingActivity::class.java)
                intent.putExtra("listingDetails", listing)
                intent.putExtra("position", position)
                startActivityForResult(intent, 101)
            }
        }
    })
    /**
     * Every toggle reaches updateDestinationStatus; portals other than "99co" and "so_real" also
     * show the coming-soon dialog, but their new status is still passed on.
     */
    private val postAdapter = MyListingsAdapter(this, object : PortalClickListener {
        override fun onPortalStatusChanged(id: String, status: String) {
            if (id != "99co" && id != "so_real") {
                showComingSoonDialog(this@MyListingsActivity)
            }
            viewModel.updateDestinationStatus(id, status)
        }
    })

    /**
     * Assigned in onCreate before any observer or click can fire; the adapter listeners above only
     * read it when clicked, so their early construction is fine.
     */
    private lateinit var viewModel: MyListingsViewModel
    @Inject lateinit var vmFactory: MyListingsViewModelFactory
    @Inject lateinit var pref: PreferencesManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK replies are used; a missing extra becomes null, -1 or false, so
        // updateListingSelection can receive position -1.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 101) {
            val listingDetails = data?.getStringExtra("listingDetails")
            val position = data?.getIntExtra("position", -1) ?: -1
            val isEdited = data?.getBooleanExtra("listingIsEdited", false) ?: false
            viewModel.updateListingSelection(listingDetails, position, isEdited)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before the ViewModelProviders call, because vmFactory is an
        // injected field; onDestroy releases the same component.
        super.onCreate(savedInstanceState)
        (application as BriteNiaApp).getListingsComponent().inject(this)
        viewModel = ViewModelProviders.of(this, vmFactory).get(MyListingsViewModel::class.java)

        // Each non-null state is rendered in full, so the render methods must set every view they
        // depend on rather than rely on the previous screen.
        viewModel.state.observe(this, Observer<MyListingsViewState> { viewState ->
            if (viewState != null) {
                renderState(viewState)
            }
        })
        // Every non-null error is logged and then handled by showLoadError, which reacts according
        // to the current toolbar title.
        viewModel.errorState.observe(this, Observer<Throwable> { throwable ->
            if (throwable != null) {
                Timber.e(throwable, "Error in MyListingsActivity")
                showLoadError()
            }
        })

        // Handle click events from remote notifications.
        handleNotificationIntent(intent)

        findViewById<Button>(ViewIds.buttonMyListingsCreateListing).setOnClickListener {
            startActivity(Intent(this, CreateListingActivity::class.java))
        }
        // The label set by the render methods picks the action: "proceed" (screen 2) loads
        // portals, "post" (screen 3) posts, and any other label fetches details if something is
        // selected, else warns.
        findViewById<Button>(ViewIds.buttonActionDownload).setOnClickListener {
            val action = findViewById<Button>(ViewIds.buttonActionDownload).text
            when {
                action == getString(R.string.proceed) -> {
                    viewModel.loadDestinations()
                    viewModel.trackProceedClicked()
                }
                action == getString(R.string.action_post) -> {
                    // The last 99co portal decides; without one, posting goes ahead
                    var selected99 = true
                    var posted99 = false
                    postAdapter.items.forEach {
                        if (it.id == "99co") {
                            selected99 = it.isEnabled
                            posted99 = it.isPosted
                        }
                    }
                    when {
                        selected99 && !posted99 -> viewModel.postListings()
                        posted99 -> showAlreadyPostedDialog()
                        else -> showNoPortalDialog()
                    }
                }
                viewModel.hasSelectedListings() -> {
                    viewModel.trackSaveClicked()
                    viewModel.fetchListingDetails()
                }
                else -> showNoListingDialog()
            }
        }
        // Both adapters share this vertical list; only the adapter assignment changes between
        // screens.
        findViewById<RecyclerView>(ViewIds.rvMyListings).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // A launch with source "pg" starts by fetching the user; any other launch waits 4000 ms,
        // then fades the progress container, hides the action button and shows the error text.
        if (intent.getStringExtra("source_id") == "pg") {
            viewModel.fetchUser()
        } else {
            findViewById<LinearLayout>(ViewIds.pbMyListingsProgress).postDelayed({
                if (findViewById<LinearLayout>(ViewIds.pbMyListingsProgress) != null) {
                    findViewById<Button>(ViewIds.buttonActionDownload).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.pbMyListingsProgress).alpha = 0f
                    findViewById<TextView>(ViewIds.tvMyListingsError).visibility = View.VISIBLE
                }
            }, 4000)
        }
    }

    /**
     * The toolbar title set by each render method identifies the failing screen: My Listings
     * replaces the list with the error text, the other two show a toast, and any other title does
     * nothing.
     */
    private fun showLoadError() {
        when (supportActionBar?.title) {
            getString(R.string.my_listings) -> {
                hideDownloadProgress()
                findViewById<Button>(ViewIds.buttonActionDownload).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.pbMyListingsProgress).alpha = 0f
                findViewById<TextView>(ViewIds.tvMyListingsError).visibility = View.VISIBLE
            }
            getString(R.string.saved_listings) -> {
                hideDownloadProgress()
                Toast.makeText(
                    this,
                    "Something went wrong while downloading listings",
                    Toast.LENGTH_SHORT
                ).show()
            }
            getString(R.string.post_my_listings) -> {
                hideDownloadProgress()
                Toast.makeText(
                    this,
                    "Something went wrong while uploading listings. Please try again!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * isClear takes priority over the screen number and starts IntroActivity in a fresh task, so
     * back cannot return here; screens other than 1 to 3 render nothing but still refresh the
     * menu.
     */
    private fun renderState(state: MyListingsViewState) {
        when {
            state.isClear -> {
                val intent = Intent(this, IntroActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
                return
            }
            state.screen == 1 -> renderMyListings(state)
            state.screen == 2 -> renderSavedListings(state)
            state.screen == 3 -> renderPostListings(state)
        }
        invalidateOptionsMenu()
    }

    /**
     * While loading, the button reads "saving" and input is blocked; an empty list goes to
     * showLoadError; otherwise the listing adapter is installed with its header and the post
     * adapter's posted flag is reset to false.
     */
    private fun renderMyListings(state: MyListingsViewState) {
        findViewById<LinearLayout>(ViewIds.pbMyListingsProgress).alpha = 0f
        setToolbarTitle(getString(R.string.my_listings))
        findViewById<LinearLayout>(ViewIds.llMyListingsCreateListing).visibility = View.VISIBLE
        when {
            state.isLoading -> {
                findViewById<Button>(ViewIds.buttonActionDownload).text = getText(R.string.saving)
                showDownloadProgress()
            }
            state.listings.isEmpty() -> showLoadError()
            else -> {
                postAdapter.updatePostedState(false)
                findViewById<RecyclerView>(ViewIds.rvMyListings).adapter = listingAdapter
                findViewById<Button>(ViewIds.buttonActionDownload).text =
                        getText(R.string.action_download)
                listingAdapter.showHeader = true
                listingAdapter.listings = state.listings
            }
        }
    }

    /**
     * The "proceed" label set here is what onBackPressed and the click handler use to recognise
     * this screen.
     */
    private fun renderSavedListings(state: MyListingsViewState) {
        setToolbarTitle(getString(R.string.saved_listings))
        hideDownloadProgress()
        findViewById<Button>(ViewIds.buttonActionDownload).text = getString(R.string.proceed)
        findViewById<LinearLayout>(ViewIds.llMyListingsCreateListing).visibility = View.GONE
        listingAdapter.showHeader = false
        listingAdapter.listings = state.selectedListings
        findViewById<RecyclerView>(ViewIds.rvMyListings).adapter = listingAdapter
    }

    /**
     * The posted flag is applied before the portal items are set, and a posted state also shows
     * the success dialog before input is re-enabled.
     */
    private fun renderPostListings(state: MyListingsViewState) {
        setToolbarTitle(getString(R.string.post_my_listings))
        findViewById<LinearLayout>(ViewIds.llMyListingsCreateListing).visibility = View.GONE
        when {
            state.isLoading -> showDownloadProgress()
            else -> {
                postAdapter.updatePostedState(state.isPosted)
                postAdapter.items = state.portals
                findViewById<RecyclerView>(ViewIds.rvMyListings).adapter = postAdapter
                if (state.isPosted)
                    showPostSuccessDialog()
                hideDownloadProgress()
                findViewById<Button>(ViewIds.buttonActionDownload).text =
                        getString(R.string.action_post)
            }
        }
    }

    /**
     * Undoes showDownloadProgress; FLAG_NOT_TOUCHABLE otherwise keeps the whole window ignoring
     * touches, including the back arrow in the toolbar.
     */
    private fun hideDownloadProgress() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        findViewById<Button>(ViewIds.buttonActionDownload).isEnabled = true
        findViewById<ProgressBar>(ViewIds.pbMyListingsDownloadProgress).visibility = View.GONE
    }

    /**
     * Blocks every touch on the window while work runs, so any path that ends loading needs
     * hideDownloadProgress to make the screen usable again.
     */
    private fun showDownloadProgress() {
        findViewById<Button>(ViewIds.buttonActionDownload).isEnabled = false
        findViewById<ProgressBar>(ViewIds.pbMyListingsDownloadProgress).visibility = View.VISIBLE
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Reached only from the post action when the 99co portal is already posted.
     */
    private fun showAlreadyPostedDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Already posted")
        dialog.setMessage(
                "Please select another portal to post or select different listings."
        )
        dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Got it"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Reached from the post action when the 99co portal is disabled and not posted.
     */
    private fun showNoPortalDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Unable to Proceed")
        dialog.setMessage("Please select at least one portal.")
        dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Got it"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Reached when the button is neither "proceed" nor "post" and hasSelectedListings is false.
     */
    private fun showNoListingDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Unable to Proceed")
        dialog.setMessage("Please select at least one listing.")
        dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Got it"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Informational only; the caller still forwards the status change afterwards.
     */
    private fun showComingSoonDialog(context: Context) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setTitle("Service coming soon")
        dialog.setMessage("Stay tuned for more information as it becomes available.")
        dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Keep me posted"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Confirming discard calls setLoadingState; Cancel leaves the current state untouched.
     */
    private fun showDiscardDialog(context: Context) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setMessage("Are you sure you want to discard your changes?")
        dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Yes"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
            viewModel.setLoadingState()
        }
        dialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, "Cancel"
        ) { alertDialog, _ ->
            alertDialog.dismiss()
        }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BriteNiaApp).releaseListingsComponent()
    }

    /**
     * Back is routed by the button label: the post screen calls setFailedState, the saved screen
     * asks first when canProceed is true and otherwise calls setLoadingState directly, and only
     * other labels leave the activity.
     */
    override fun onBackPressed() {
        when {
            findViewById<Button>(ViewIds.buttonActionDownload).text == getString(R.string.action_post) ->
                viewModel.setFailedState()
            findViewById<Button>(ViewIds.buttonActionDownload).text == getString(R.string.proceed) ->
                if (viewModel.canProceed()) showDiscardDialog(this) else viewModel.setLoadingState()
            else -> super.onBackPressed()
        }
    }

    /**
     * The dialog has no built-in buttons, so the layout's own button is the only control that
     * dismisses it.
     */
    private fun showPostSuccessDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val v = View.inflate(this, R.layout.dialog_post_success, null)
        val button = v.findViewById<Button>(R.id.btnPostSuccess)
        dialog.setView(v)
        button.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Only an explicit true extra counts; a null intent or a missing extra tracks nothing.
     */
    private fun handleNotificationIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("from_notification", false) == true) {
            viewModel.trackRemoteNotificationClicked()
        }
    }
}
