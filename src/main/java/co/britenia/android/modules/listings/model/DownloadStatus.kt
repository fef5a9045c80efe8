/*
 * Download progress of a listing in three stages, from not started to finished.
 */
package co.britenia.android.modules.listings.model

enum class DownloadStatus {
    NOT_DOWNLOADED_YET, DOWNLOADING, DOWNLOADED
}
