/*
 * Extension properties that return the onboarding activity's title, skip link, pager, dots
 * indicator and button by calling findViewById on every read. Nothing is cached, so each access
 * repeats the lookup.
 */
package kotlinx.android.synthetic.main.activity_onboarding

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.common.view.DotsIndicator

// Views of res/layout/activity_onboarding.xml, looked up on the activity by id.

val Activity.clOnboardingCont: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clOnboardingCont)!!

val Activity.tvOnboardingTitle: TextView get() = findViewById<TextView>(R.id.tvOnboardingTitle)!!

val Activity.tvSkip: TextView get() = findViewById<TextView>(R.id.tvSkip)!!

/**
 * The !! throws a NullPointerException when the current content view has no view with this id, for
 * example before setContentView.
 */
val Activity.vpOnboardingPager: ViewPager get() = findViewById<ViewPager>(R.id.vpOnboardingPager)!!

val Activity.diOnboarding: DotsIndicator get() = findViewById<DotsIndicator>(R.id.diOnboarding)!!

val Activity.tvOnboardingButton: TextView get() = findViewById<TextView>(R.id.tvOnboardingButton)!!
