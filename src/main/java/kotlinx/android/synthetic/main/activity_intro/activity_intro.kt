/*
 * Extension properties that find each view by id on every read. The !! makes a read throw a
 * NullPointerException when the current layout lacks that id.
 */
package kotlinx.android.synthetic.main.activity_intro

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import co.britenia.android.R

// Views of res/layout/activity_intro.xml, looked up on the activity by id.

val Activity.btnSplashNext: Button get() = findViewById<Button>(R.id.btnSplashNext)!!

val Activity.tvSplashTermsConditions: TextView get() = findViewById<TextView>(R.id.tvSplashTermsConditions)!!

val Activity.cbSplashTermsConditions: CheckBox get() = findViewById<CheckBox>(R.id.cbSplashTermsConditions)!!

/**
 * A property with the same name exists in the activity_manage_sources package, so a file should
 * import only one of the two.
 */
val Activity.cbDisclaimer: CheckBox get() = findViewById<CheckBox>(R.id.cbDisclaimer)!!
