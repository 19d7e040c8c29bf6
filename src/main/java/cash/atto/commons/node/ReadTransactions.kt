/*
 * Decodes a line-delimited HTTP response body into AttoTransaction values and pushes them, in
 * arrival order, into the producer's channel until no more can be read.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoTransaction
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.channels.ProducerScope

// Each line of the streamed body is one JSON-encoded transaction.
private suspend fun ProducerScope<AttoTransaction>.readTransactions(response: HttpResponse) {
    val channel = response.body<ByteReadChannel>()
    while (!channel.isClosedForRead) {
        val line = channel.readUTF8Line() ?: continue

        val transaction = json.decodeFromString(AttoTransaction.serializer(), line)
        // send can suspend until the channel has room, so reading the body pauses rather than
        // piling up decoded transactions.
        send(transaction)
    }
}
