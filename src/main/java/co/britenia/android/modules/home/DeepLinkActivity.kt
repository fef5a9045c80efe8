/*
 * Receives an incoming intent and checks its URI scheme against the configured deep link scheme
 * string. Only on a match does it open the splash screen and close itself.
 */
package co.britenia.android.modules.home

import android.content.Intent
import android.os.Bundle
import co.britenia.android.R
import co.britenia.android.common.ui.BaseActivity

class DeepLinkActivity : BaseActivity() {
    override val layoutResId get() = R.layout.activity_deep_link
    override val isTransparentStatusBar get() = false
    override val isFullscreen get() = false
    override val screenName = "deep-link"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appLinkIntent = intent
        val appLinkData = appLinkIntent.data

        // When the URI is missing or its scheme differs, no activity is started and this screen
        // stays open.
        if (appLinkData != null) {
            val scheme = appLinkData.scheme ?: ""
            if (getString(R.string.deep_link_scheme) == scheme) {
                startActivity(Intent(this, SplashScreenActivity::class.java))
                finish()
            }
        }
    }
}
