/*
 * Streams an account's entries or transactions from the node URL over HTTP GET, as cold flows.
 * Nothing is requested until a flow is collected, and every collection calls headerProvider again
 * and opens a new request on the shared httpClient.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoAccountEntry
import cash.atto.commons.AttoTransaction
import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * Lets decoding skip JSON fields that the data classes do not declare, instead of failing on them.
 */
internal val json = Json { ignoreUnknownKeys = true }

internal class AttoNodeClientRemote(
    private val url: String,
    private val headerProvider: suspend () -> Map<String, String>,
) : AttoNodeClient {
    private val httpClient = HttpClient(Java)

    // Each stream asks headerProvider once, when it starts.
    override fun accountEntryStream(publicKey: String): Flow<AttoAccountEntry> =
        flow {
            val headers = headerProvider()
            httpClient
                .prepareGet("$url/accounts/$publicKey/entries/stream") {
                    headers(AccountEntryStreamHeaders(headers))
                }.execute { response -> emitAccountEntryStream(response) }
        }

    override fun transactionStream(publicKey: String): Flow<AttoTransaction> =
        channelFlow {
            // Unlike flow, channelFlow allows values to be sent from other coroutines inside the
            // block.
            val headers = headerProvider()
            httpClient
                .prepareGet("$url/accounts/$publicKey/transactions/stream") {
                    headers { appendTransactionStreamHeaders(headers) }
                }.execute { response -> readTransactionStream(response) }
        }
}
