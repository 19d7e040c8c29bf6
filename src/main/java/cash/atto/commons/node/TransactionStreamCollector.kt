/*
 * Decodes each line of a streamed response body into a transaction and emits it until the body's
 * channel closes.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoTransaction
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

// Reads newline-delimited JSON and emits one transaction per line
private suspend fun FlowCollector<AttoTransaction>.collectTransactionStream(response: HttpResponse) {
    val channel: ByteReadChannel = response.body()
    while (!channel.isClosedForRead) {
        // On null, the loop goes back to the closed check instead of emitting.
        val line = channel.readUTF8Line() ?: continue
        // Decoding errors escape the loop and stop the flow.
        emit(Json.decodeFromString<AttoTransaction>(line))
    }
}
