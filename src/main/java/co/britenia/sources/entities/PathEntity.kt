/*
 * Where and how to reach a portal endpoint; headers and params may be null.
 */
package co.britenia.sources.entities

data class PathEntity(
    val url: String,
    val headers: HashMap<String, String>?,
    val params: HashMap<String, String>?
)
