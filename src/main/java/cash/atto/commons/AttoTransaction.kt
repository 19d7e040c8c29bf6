/*
 * One transaction a node streams, holding a hash, public key and height, decoded from JSON.
 */
package cash.atto.commons

import kotlinx.serialization.Serializable

@Serializable
data class AttoTransaction(
    val hash: String,
    val publicKey: String,
    val height: Long,
)
