/*
 * Exposes the manage-sources screen's views as Activity extension properties: the toolbar, the
 * list of sources with its loading bar, the controls for the disclaimer and watermark permissions,
 * and a tutorial overlay. Each getter calls findViewById again, so nothing is cached and every
 * read repeats the lookup. The !! makes a read throw a NullPointerException when the activity's
 * layout lacks that id.
 */
package kotlinx.android.synthetic.main.activity_manage_sources

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import co.britenia.android.R

// Views of res/layout/activity_manage_sources.xml, looked up on the activity by id.

val Activity.appToolbar: Toolbar get() = findViewById<Toolbar>(R.id.appToolbar)!!

val Activity.rvManageListingSources: RecyclerView get() = findViewById<RecyclerView>(R.id.rvManageListingSources)!!

val Activity.pbManageListingSourceLoading: ProgressBar get() = findViewById<ProgressBar>(R.id.pbManageListingSourceLoading)!!

/**
 * A property with the same name exists in the activity_intro package, so a file must import only
 * one of the two.
 */
val Activity.cbDisclaimer: CheckBox get() = findViewById<CheckBox>(R.id.cbDisclaimer)!!

val Activity.tvDisclaimerError: TextView get() = findViewById<TextView>(R.id.tvDisclaimerError)!!

val Activity.cbManageListingWaterMark: CheckBox get() = findViewById<CheckBox>(R.id.cbManageListingWaterMark)!!

/**
 * If the view with this id is not a TextView, reading the property throws a ClassCastException.
 */
val Activity.buttonActionEditWatermark: TextView get() = findViewById<TextView>(R.id.buttonActionEditWatermark)!!

val Activity.svManageListingPermissions: ScrollView get() = findViewById<ScrollView>(R.id.svManageListingPermissions)!!

val Activity.cvManageListingPermissionsShadow: View get() = findViewById<View>(R.id.cvManageListingPermissionsShadow)!!

/**
 * Typed as ConstraintLayout, so the overlay's view in the layout must be one.
 */
val Activity.flTutorialOverlay: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.flTutorialOverlay)!!

val Activity.viewTutorialClickArea: View get() = findViewById<View>(R.id.viewTutorialClickArea)!!
