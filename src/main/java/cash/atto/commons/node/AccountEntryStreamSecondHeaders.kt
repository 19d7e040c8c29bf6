/*
 * Turns a map of name-value pairs into request headers: each entry is appended to the Ktor
 * builder, then an Accept header follows.
 */
package cash.atto.commons.node

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class AccountEntryStreamSecondHeaders(
    private val headers: Map<String, String>,
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        headers.forEach {
            builder.append(it.key, it.value)
        }
        // Appended rather than set, so an Accept entry from the map is kept alongside this one.
        builder.append(HttpHeaders.Accept, "application/x-ndjson")
    }
}
