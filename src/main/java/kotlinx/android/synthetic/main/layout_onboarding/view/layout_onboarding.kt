/*
 * View extensions that find a page's count, image, title and subtitle under whichever view they
 * are called on, so the same property works for every inflated page. A missing id throws.
 */
package kotlinx.android.synthetic.main.layout_onboarding.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.britenia.android.R

// Views of res/layout/layout_onboarding.xml, looked up inside an inflated page by id.

val View.tvOnboardingCount: TextView get() = findViewById<TextView>(R.id.tvOnboardingCount)!!

val View.ivOnboardingImage: ImageView get() = findViewById<ImageView>(R.id.ivOnboardingImage)!!

val View.tvOnboardingTutorialTitle: TextView get() = findViewById<TextView>(R.id.tvOnboardingTutorialTitle)!!

val View.tvOnboardingTutorialSubtitle: TextView get() = findViewById<TextView>(R.id.tvOnboardingTutorialSubtitle)!!
