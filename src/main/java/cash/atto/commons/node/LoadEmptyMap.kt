/*
 * Returns an empty string-to-string map without reaching any suspension point.
 */
package cash.atto.commons.node

internal suspend fun loadEmptyMap(): Map<String, String> = emptyMap()
