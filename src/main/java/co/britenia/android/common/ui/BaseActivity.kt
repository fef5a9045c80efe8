/*
 * Shared screen setup driven by overridable properties, which onCreate reads once: window flags
 * first, then the layout, then the support action bar.
 */
package co.britenia.android.common.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.WindowManager

/**
 * Base of every screen: sets the layout, then shows or hides the action bar, its back arrow and
 * its title as the subclass says. Home-up (android.R.id.home) goes back.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutResId: Int

    open val showToolbar: Boolean = true

    open val showBackButton: Boolean = false

    open val isTitleVisible: Boolean = true

    /** Null keeps the activity's label. */
    open val screenTitle: CharSequence? = null

    open val screenName: String = ""

    open val isTransparentStatusBar: Boolean = false

    open val isFullscreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen and a transparent status bar are independent, so a screen may turn on either,
        // both or neither.
        if (isFullscreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (isTransparentStatusBar) {
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(layoutResId)
        // With no support action bar, for example under a theme without one, this whole block is
        // skipped and the toolbar properties have no effect.
        supportActionBar?.apply {
            if (showToolbar) show() else hide()
            setDisplayHomeAsUpEnabled(showBackButton)
            setDisplayShowTitleEnabled(isTitleVisible)
            // Setting the title does not make it visible; isTitleVisible false still hides it.
            screenTitle?.let { title = it }
        }
    }

    /**
     * Replaces the title at any time after onCreate. It does nothing when there is no action bar.
     */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
