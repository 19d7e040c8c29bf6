/*
 * Reads an HTTP response body as a byte channel, line by line, and emits each line into the
 * calling flow, decoded as one JSON account entry.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoAccountEntry
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<AttoAccountEntry>.emitAccountEntryStreamSecond(response: HttpResponse) {
    val channel = response.body<ByteReadChannel>()

    while (!channel.isClosedForRead) {
        // A null line, as at end of stream, emits nothing; a malformed line makes decoding throw
        // and ends the flow.
        channel.readUTF8Line()?.also {
            emit(Json.decodeFromString<AttoAccountEntry>(it))
        }
    }
}
