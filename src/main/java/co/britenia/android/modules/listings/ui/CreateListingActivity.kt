/*
 * Screen for creating a listing. It gives BaseActivity its layout, a fixed title and a toolbar
 * with a back button.
 */
package co.britenia.android.modules.listings.ui

import co.britenia.android.R
import co.britenia.android.common.ui.BaseActivity

class CreateListingActivity : BaseActivity() {
    override val layoutResId: Int = R.layout.activity_create_listing
    /**
     * Fixed flags returned by the overrides below.
     */
    private val backEnabled = true
    private val toolbarEnabled = true

    override val showBackButton: Boolean get() {
        return backEnabled
    }

    override val showToolbar: Boolean get() {
        return toolbarEnabled
    }

    override val screenTitle: String get() = "Create Listing"


}
