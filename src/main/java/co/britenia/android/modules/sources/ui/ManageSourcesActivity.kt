/*
 * Shows the listing sources a user can connect, handles taps on each source according to its
 * status, and walks the user through login flows for the "pg" and "99co" sources. Dependencies are
 * injected in onCreate before the lazily built view model is first used. Every screen update comes
 * from view model LiveData observers, which fill the adapter, place a tutorial overlay over the
 * row still needing activation, and sync the watermark and disclaimer checkboxes. Login screens
 * started for a result come back through onActivityResult, keyed by request codes 10, 11, 99 and
 * 100. That handler updates view model state and may call registerDevice, which posts device
 * metadata and keeps the request in a CompositeDisposable that is disposed in onDestroy.
 */
package co.britenia.android.modules.sources.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.utils.getActionBarSize
import co.britenia.android.common.utils.isPackageInstalled
import android.support.v7.widget.DividerItemDecoration
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.data.sources.model.ListingSource
import co.britenia.android.data.sources.model.SourceStatus
import co.britenia.android.data.sources.model.UPPermission
import co.britenia.android.modules.authentication.LoginActivity
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.authentication.watermark.WatermarkActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.notification.token.TokenRegistrar
import co.britenia.android.modules.sources.update.AppVersion
import co.britenia.authentication.entities.DeviceMetadata
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.authentication.entities.Token
import co.britenia.authentication.usecases.RegisterDeviceUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_manage_sources.*
import timber.log.Timber
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class ManageSourcesActivity : BaseActivity() {

    override val layoutResId get() = R.layout.activity_manage_sources
    /**
     * The base class reads these overrides; showTitle and showHomeUp are private and keep their
     * initial false value in this class.
     */
    override val isTitleVisible get() = showTitle
    override val showBackButton get() = showHomeUp
    override val screenTitle: CharSequence get() = title

    @Inject
    lateinit var pref: PreferencesManager
    @Inject
    lateinit var registerDevice: RegisterDeviceUseCase
    @Inject
    lateinit var vmFactory: ManageSourcesViewModelFactory

    /**
     * Created on first access and needs vmFactory, so nothing may read mViewModel before the
     * injection in onCreate has run.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this, vmFactory)[ManageSourcesViewModel::class.java]
    }
    private lateinit var disposable: CompositeDisposable
    private var dialog: AlertDialog? = null

    private var showTitle: Boolean = false
    private var showHomeUp: Boolean = false
    private val title =""


    /**
     * Declared before sourceAdapter because property initializers run in order, and the adapter
     * takes this listener when it is built.
     */
    private val sourceClickListener = object : SourceClickListener {
        override fun onSourceClick(id: String, status: SourceStatus) {
            when (status) {
                // A source that still needs activation: only "pg" and "99co" have login flows, and
                // any other id is downgraded to coming soon.
                SourceStatus.REQUIRED_ACTIVATED -> when (id) {
                    "pg" -> {
                        if(!cbDisclaimer.isChecked) {
                            showDisclaimerError()
                            return
                        }
                        // In this mode the login step is skipped and the listings screen opens
                        // directly.
                        if (mViewModel.isMystiqueMode()) {
                            val intent = Intent(this@ManageSourcesActivity, MyListingsActivity::class.java)
                            intent.putExtra("source_id", "pg")
                            startActivity(intent)
                            return
                        }
                        // The user value can be null before loadUser has delivered, and in that
                        // case the extra is stored as null.
                        val userId = mViewModel.getUser().value?.id
                        mViewModel.selectSource(id)
                        // launch britenia source activation
                        val intent = Intent(this@ManageSourcesActivity, LoginSourceActivity::class.java)
                        intent.putExtra("first_time_setup", true)
                        intent.putExtra("nn_user_id", userId)
                        // Request code 11 marks first-time "pg" setup; onActivityResult records
                        // the attempt whether or not it succeeds.
                        startActivityForResult(intent, 11)
                    }
                    "99co" -> {
                        if(!cbDisclaimer.isChecked) {
                            showDisclaimerError()
                            return
                        }

                        // If the 99co app is installed, login goes through its deeplink. An
                        // exception while launching is only printed, and the in-app LoginActivity
                        // is started instead.
                        if (packageManager.isPackageInstalled(getString(R.string.nn_app_id))) {
                            try {
                                mViewModel.selectSource(id)
                                val intent = Intent(getString(R.string.nn_app_login_deeplink))
                                intent.putExtra("from_britenia", true)
                                // Code 100 marks the external app flow; a non-OK result falls back
                                // to LoginActivity in onActivityResult.
                                startActivityForResult(intent, 100)
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        mViewModel.selectSource(id)
                        val intent = Intent(this@ManageSourcesActivity, LoginActivity::class.java)
                        // Code 99 is the in-app login, whose OK result registers the device and
                        // reloads the user and sources.
                        startActivityForResult(intent, 99)
                    }
                    else -> {
                       showComingSoonDialog()
                       mViewModel.updateSourceStatus(id, SourceStatus.COMING_SOON.text)
                    }
                }
                SourceStatus.ACTIVATED -> {
                    if (id == "pg") {
                        // rememberMe is a shared static flag that is set only after an OK result
                        // for code 10 or 11, so until then each tap on an activated "pg" row
                        // repeats the login.
                        if (!mViewModel.isMystiqueMode() && !BriteNiaApp.rememberMe) {
                            val userId = mViewModel.getUser().value?.id
                            // launch britenia source activation
                            val intent = Intent(this@ManageSourcesActivity, LoginSourceActivity::class.java)
                            intent.putExtra("first_time_setup", false)
                            intent.putExtra("nn_user_id", userId)
                            // Code 10 repeats the login for an already activated source, and the
                            // disclaimer is checked only once that result is OK.
                            startActivityForResult(intent, 10)
                            return
                        }
                        if (!cbDisclaimer.isChecked) {
                            showDisclaimerError()
                            return
                        }
                        val intent = Intent(this@ManageSourcesActivity, MyListingsActivity::class.java)
                        intent.putExtra("source_id", "pg")
                        startActivity(intent)
                        return
                    }
                    // Activated sources other than "pg" open their listings with no disclaimer
                    // check.
                    val intent = Intent(this@ManageSourcesActivity, MyListingsActivity::class.java)
                    intent.putExtra("source_id", id)
                    startActivity(intent)
                }
                // A coming-soon row has nothing to open.
                SourceStatus.COMING_SOON -> return
            }
        }
    }
    private val sourceAdapter = SourcesAdapter(sourceClickListener)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BriteNiaApp).getSourceComponent().inject(this)

        mViewModel.getEvents().observe(this, Observer { event ->
            when (event) {
                is ManageSourcesViewModel.Event.Saved -> {
                    // A Saved event registers the device with the current token and metadata.
                    registerDevice()
                    dialog = null
                }
                null -> return@Observer
            }
        })
        mViewModel.getHaveTriedActivatePg().observe(this, Observer { haveTried ->
            if(haveTried == null) return@Observer
            // A change to the tried flag recomputes the tutorial overlay, because
            // applySourceStatus reads that flag.
            mViewModel.getSourcesWithPosition().value?.let { applySourceStatus(it) }
        })
        mViewModel.getHasUser().observe(this, Observer { hasUser ->
            if(hasUser == null) return@Observer
            if(!hasUser) {
                // With no user the disclaimer is pre-checked; the checkbox listener then forwards
                // true to the view model.
                cbDisclaimer.isChecked = true
                return@Observer
            }
            mViewModel.getSourcesWithPosition().value?.let { applySourceStatus(it) }
        })
        mViewModel.getErrors().observe(this, Observer { error ->
            if(error == null) return@Observer

            AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setMessage("Network occur. Please check the network status, and try again.\n\n\n${error.message}")
                    .show()
            Timber.e(error)
            Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()

            // Hides the progress indicator, since a failed request leaves no later loading state
            // to clear it.
            pbManageListingSourceLoading.alpha = 0f
        })
        mViewModel.getState().observe(this, Observer { state ->
            if(state == null) return@Observer
            applyLoadingState(state)
        })
        mViewModel.getSources().observe(this, Observer { sources ->
            if(sources == null) return@Observer
            sourceAdapter.setItems(sources)
        })
        mViewModel.getSourcesWithPosition().observe(this, Observer { sourceMap ->
            if(sourceMap == null) return@Observer
            applySourceStatus(sourceMap)
        })
        mViewModel.getPermissions().observe(this, Observer { permissions ->
            if(permissions == null) return@Observer
            applyWatermarkSettings(permissions)
        })
        // Any change, including programmatic ones from applyWatermarkSettings and
        // applySourceStatus, clears the error text and stores the new value.
        cbDisclaimer.setOnCheckedChangeListener { buttonView, isChecked ->
            tvDisclaimerError.visibility = View.GONE
            mViewModel.setPermissionEnabled("disclaimer", isChecked)
        }
        // Created before TokenRegistrar and before any observer can run registerDevice, because
        // registerDevice adds its subscription here.
        disposable = CompositeDisposable()
        TokenRegistrar(this, true,
                object : TokenRegistrar.TokenObserver(applicationContext, pref) {
                    @SuppressLint("CheckResult")
                    override fun onComplete() {
                        registerDevice()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                }, pref)

        // drop any suffix after '-' from the version name
        val version = if ("1.6.6".contains("-")) {
            "1.6.6".substring(0, "1.6.6".indexOf("-"))
        } else "1.6.6"

        // With the literal "1.6.6", which has no '-', version stays "1.6.6" and loadPaths receives
        // "v1.6.6".
        mViewModel.loadPaths("v$version", "android")
        mViewModel.checkAppVersion(version, "prod")

        buttonActionEditWatermark.setOnClickListener { startActivity(Intent(this, WatermarkActivity::class.java)) }

        appToolbar.title = "Dashboard"

        rvManageListingSources.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvManageListingSources.adapter = sourceAdapter
        rvManageListingSources.addItemDecoration(DividerItemDecoration(rvManageListingSources.context, DividerItemDecoration.VERTICAL))

        // Observers are already attached, so values these loads produce are delivered to them.
        mViewModel.checkLoggedIn()
        mViewModel.loadSources()

        bindScrollShadow(svManageListingPermissions, cvManageListingPermissionsShadow)
        // Handles the launching intent here; intents delivered later arrive through onNewIntent.
        handleIntent(intent)
    }

    /**
     * Each state emission passes through here, so the update dialog guard depends on the flags the
     * dialog sets.
     */
    private fun applyLoadingState(state: ManageSourcesViewState) {
         if (!state.isInfoDialogShown && !state.isUpdateDialogShown) {
             // showUpdateDialog returns early without update info; when it does show, it sets the
             // shown flag, so later states do not open it again.
             showUpdateDialog(state.appVersion)
        }
        // While a source login is in progress the indicator is left as it is.
        if(state.currentLoginProcessSourceId != null) return
        pbManageListingSourceLoading.alpha = if (state.isLoading) 1f else 0f
    }

    private fun showComingSoonDialog() {
        val comingSoonDialog = AlertDialog.Builder(this).create()
        comingSoonDialog.setTitle("Service coming soon")
        comingSoonDialog.setMessage("Stay tuned for more information as it becomes available.")
        comingSoonDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Keep me posted") { d, _ ->
            d.dismiss()
        }
        comingSoonDialog.show()
    }

    private fun showUpdateDialog(appVersion: AppVersion?) {
        // No app version or no update info means there is nothing to show.
        val updateInfo = appVersion?.updateInfo ?: return
        mViewModel.setUpdateDialogShown(true)
        val updateDialog = AlertDialog.Builder(this).create()

        updateDialog.setTitle(updateInfo.title)
        updateDialog.setMessage(updateInfo.message)
        // A forced update sends the user away and finishes this screen, so the app cannot be used
        // without updating.
        updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update") { d, _ ->
            if (updateInfo.forceUpdate) {
                val appPackageName = packageName
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    // Without an app that handles the market URI, the link from the update info
                    // opens instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.link)))
                }
                finish()
            } else {
                d.dismiss()
                mViewModel.setInfoDialogShown(true)
            }
        }
        // Cancelling a forced update also finishes the activity; otherwise the info flag is set
        // and the dialog closes.
        updateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { d, _ ->
            if (updateInfo.forceUpdate) {
                finish()
            } else {
                mViewModel.setInfoDialogShown(true)
            }
            d.dismiss()
        }
        updateDialog.show()
    }

    private fun applyWatermarkSettings(permissions: Map<String, UPPermission?>) {
        val watermark = permissions["watermark"]
        // A missing watermark entry gives no label and an unchecked box.
        cbManageListingWaterMark.text = watermark?.label
        cbManageListingWaterMark.isChecked = watermark?.isEnabled ?: false
        // On the first call the listener is attached after the checked state is set, so that
        // assignment does not report back; on later calls the earlier listener is still attached
        // when the value is assigned.
        cbManageListingWaterMark.setOnCheckedChangeListener { buttonView, isChecked ->
            mViewModel.setPermissionEnabled("watermark", isChecked)
        }
        val disclaimer = permissions["disclaimer"]
        // The disclaimer defaults to checked when no entry exists, and is forced to checked while
        // the tutorial overlay is visible.
        cbDisclaimer.isChecked = if(!flTutorialOverlay.isShown) {
             disclaimer?.isEnabled ?: true
        } else {
            true
        }
    }

    /**
     * The overlay is hidden first and shown again only when a row still needs activation, so it
     * never points at a stale position.
     */
    private fun applySourceStatus(sourcesWithPositions: Map<String, Pair<ListingSource, Int>>) {
        hideTutorial()
        val nnAd = sourcesWithPositions["99co"]
        val pgAd = sourcesWithPositions["pg"]
        when {
            SourceStatus.REQUIRED_ACTIVATED == SourceStatus.fromText(nnAd?.first?.status ?: "") -> {
                var topMargin = this.resources.getDimension(R.dimen.itemHeight)
                // The row offset is item height times the row position; for example a 72px item at
                // position 2 with a 56px action bar gives 144 + 56 = 200px.
                topMargin *= nnAd?.second ?: 0
                topMargin += getActionBarSize()
                setTutorialTopMargin(topMargin.toInt())
                cbDisclaimer.isChecked = true
            }
            SourceStatus.ACTIVATED == SourceStatus.fromText(nnAd?.first?.status ?: "") -> {
                // Once "99co" is active, the overlay moves to the "pg" row if it still needs
                // activation, with an extra 2dp dimension added to the margin.
                if (SourceStatus.REQUIRED_ACTIVATED == SourceStatus.fromText(pgAd?.first?.status ?: "")) {
                    var topMargin = this.resources.getDimension(R.dimen.itemHeight)
                    topMargin *= pgAd?.second ?: 0
                    topMargin += getActionBarSize()
                    topMargin += this.resources.getDimension(R.dimen.size2dp).toInt()

                    // A null tried flag counts as tried, so the overlay only appears once the flag
                    // is known to be false.
                    if(mViewModel.getHaveTriedActivatePg().value ?: true) {
                        return
                    }
                    setTutorialTopMargin(topMargin.toInt())
                    cbDisclaimer.isChecked = true
                }
            }
        }

    }

    private fun setTutorialTopMargin(topMargin: Int) {
        // The click area is a ConstraintLayout child; its params are changed and reassigned so the
        // layout applies the new margin.
        viewTutorialClickArea.layoutParams = (viewTutorialClickArea.layoutParams as ConstraintLayout.LayoutParams).also {
            it.topMargin = topMargin
        }
        flTutorialOverlay.visibility = View.VISIBLE
    }

    private fun hideTutorial() {
        flTutorialOverlay.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BriteNiaApp).releaseSourceComponent()
        // Drops any pending device registration so its callback cannot touch views after
        // destruction.
        disposable.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are handled first: a failed external login falls back to the in-app
        // LoginActivity, and a failed first "pg" setup still marks the attempt as made.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 100) {
                mViewModel.selectSource("99co")
                startActivityForResult(Intent(this, LoginActivity::class.java), 99)
            } else if(requestCode == 11) {
                mViewModel.setHaveTriedActivatePg(true)
            }
            return
        }

        when (requestCode) {
            // A successful login marks a user present, reloads data and marks the currently
            // selected source as activated.
            99 -> {
                registerDevice()
                dialog = null
                mViewModel.setHasUser(true)
                mViewModel.loadUser()
                mViewModel.loadSources()
                mViewModel.updateCurrentSourceStatus(SourceStatus.ACTIVATED.text)

            }
            11 -> {
                mViewModel.setHaveTriedActivatePg(true)
                // Setting rememberMe lets later taps on the activated "pg" row skip the login
                // screen for the rest of the process.
                BriteNiaApp.rememberMe = true
                val intent = Intent(this, MyListingsActivity::class.java)
                intent.putExtra("source_id", "pg")
                startActivity(intent)
                mViewModel.updateCurrentSourceStatus(SourceStatus.ACTIVATED.text)
            }
            10 -> {
                // The flag is set before the disclaimer check, so a later tap skips login even
                // when the listings screen is not opened this time.
                BriteNiaApp.rememberMe = true
                if(!cbDisclaimer.isChecked) {
                    showDisclaimerError()
                    return
                }
                val intent = Intent(this, MyListingsActivity::class.java)
                intent.putExtra("source_id", "pg")
                startActivity(intent)
            }
            100 -> {
                val cookie = data?.getStringArrayListExtra("cookies")
                val user = data?.getStringExtra("user")
                // Cookies are saved only when both extras are present; otherwise the result is
                // ignored.
                if (cookie != null && user != null) {
                    mViewModel.saveCookies(cookie, user)
                }
            }
        }


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Only intents flagged as notification clicks are tracked; the remote flag defaults to
        // false.
        if (intent.getBooleanExtra("notification_clicked", false)) {
            mViewModel.trackNotificationClicked(intent.getBooleanExtra("remote_notification_clicked", false))
        }
    }

    private fun registerDevice() {
        val androidOSVersion = Build.VERSION.RELEASE + " - " + Build.VERSION.SDK_INT
        val deviceName = getDeviceName()
        val deviceLanguage = Locale.getDefault().language
        val timeZone = TimeZone.getDefault().displayName
        // A missing token or installation id is sent as an empty string.
        val token = pref.getPermanentString("push_notification_token") ?: ""
        val os = "android"
        val appVersion = "1.6.6"
        val installationId = pref.getPermanentString("installation_id") ?: ""


        val registerDeviceEntity = RegisterDeviceEntity(
                installationId = installationId,
                token = Token(token, "gcm"),
                metadata = DeviceMetadata(
                        os = os, osVersion = androidOSVersion, appVersion = appVersion,
                        deviceName = deviceName, deviceLanguage = deviceLanguage,
                        deviceTimezone = timeZone, firebaseDebugMode = !pref.getPermanentBoolean("agree_terms")
                )
        )
        disposable.add(registerDevice.register(registerDeviceEntity)
                .flatMap { optionalStringEntity -> optionalStringEntity.value?.let { Observable.just(it) } }
                .subscribe({
                    // After a successful registration the current disclaimer state is sent again
                    // to the view model.
                    mViewModel.setPermissionEnabled("disclaimer", cbDisclaimer.isChecked)
                }, {
                })
        )
    }

    private fun showDisclaimerError() {
        cbDisclaimer.requestFocus()
        tvDisclaimerError.visibility = View.VISIBLE
    }


    /**
     * The shadow is updated only on scroll changes, so its alpha stays as the layout sets it until
     * the user first scrolls.
     */
    private fun bindScrollShadow(view: ScrollView, shadowView: View) {
        view.viewTreeObserver.addOnScrollChangedListener {
            // For example, a child bottom of 1000px in a 600px view scrolled by 400 gives 0,
            // meaning the end is reached and the shadow hides; scrolled by 100 it gives 300 and
            // the shadow shows.
            val diff = view.getChildAt(0).bottom - (view.height + view.scrollY)
            if (diff <= 0) {
                shadowView.alpha = 0f
            } else {
                shadowView.alpha = 1f
            }
        }
    }

    /**
     * The prefix check is case-sensitive, so manufacturer "ACME" with model "acme X1" gives "ACME
     * acme X1".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // For example, manufacturer "acme" with model "X1" gives "Acme X1". A model that already
        // starts with the manufacturer, such as "acme X1", gives the model alone, "Acme X1".
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

}
