/*
 * Copies the caller's headers onto a request, then asks for newline-delimited JSON.
 */
package cash.atto.commons.node

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

internal fun HeadersBuilder.appendTransactionStreamHeaders(headers: Map<String, String>) {
    headers.forEach { (key, value) -> append(key, value) }
    // Added after the caller's headers, so a caller-supplied Accept is kept alongside it.
    append(HttpHeaders.Accept, "application/x-ndjson")
}
