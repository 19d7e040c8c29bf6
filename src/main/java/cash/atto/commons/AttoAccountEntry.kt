/*
 * One account entry a node streams, decoded from JSON by kotlinx.serialization.
 */
package cash.atto.commons

import kotlinx.serialization.Serializable

@Serializable
data class AttoAccountEntry(
    val hash: String,
    val publicKey: String,
    val height: Long,
    val balance: Long,
)
