/*
 * Two small extensions: one checks whether a package is installed, and one reads the theme's
 * action bar height in pixels.
 */
package co.britenia.android.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import co.britenia.android.R

fun PackageManager.isPackageInstalled(packageName: String): Boolean {
    // getPackageInfo throws NameNotFoundException for a missing package, which maps to false; its
    // return value is not used.
    return try {
        getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun Context.getActionBarSize(): Int {
    val typedValue = TypedValue()
    // A null theme or an unresolved attribute yields 0 instead of throwing.
    val resolved = theme?.resolveAttribute(R.attr.actionBarSize,
            typedValue, true) == true
    return if (resolved) {
        TypedValue.complexToDimensionPixelSize(typedValue.data,
                resources.displayMetrics)
    } else 0
}
