package co.britenia.sources.entities

/**
 * The listing sources in server order, and the permissions keyed by the name the server gives
 * them ("watermark", "disclaimer"); that key is also the one setPermissionEnabled sends.
 */
data class SourceAndPermissionEntities(
    val sources: List<SourceEntity>,
    val permissions: Map<String, PermissionEntity?>
)
