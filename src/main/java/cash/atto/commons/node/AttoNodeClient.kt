/*
 * Declares the two per-account streams a node client offers. remote() returns an
 * AttoNodeClientRemote for the URL, which calls headerProvider to get each stream's extra headers.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoAccountEntry
import cash.atto.commons.AttoTransaction
import kotlinx.coroutines.flow.Flow

interface AttoNodeClient {
    fun accountEntryStream(publicKey: String): Flow<AttoAccountEntry>

    fun transactionStream(publicKey: String): Flow<AttoTransaction>

    companion object {
        fun remote(
            url: String,
            headerProvider: suspend () -> Map<String, String> = ::loadEmptyMap,
        ): AttoNodeClient = AttoNodeClientRemote(url, headerProvider)
    }
}
