/*
 * Runs AttoNodeClientAsync against a JDK HttpServer on a loopback port, which serves canned
 * newline-separated JSON for each path and records each request's headers. The tests check the
 * decoded items, the headers sent, builder changes made after build, and that a failed stream
 * leaves the client usable.
 */
package cash.atto.commons.node

import cash.atto.commons.AttoAccountEntry
import cash.atto.commons.AttoTransaction
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class AttoNodeClientAsyncTest {
    private val bodies = mutableMapOf<String, String>()
    private val requests = CopyOnWriteArrayList<Headers>()
    /**
     * Port 0 lets the system pick a free port, which is read back to form url.
     */
    private val server =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests.add(exchange.requestHeaders)
                // The request path picks the body, and getValue throws for a path that has no
                // entry in bodies.
                val body = bodies.getValue(exchange.requestURI.path).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/x-ndjson")
                // Declares the exact byte count, so the client can tell where the body ends and
                // the stream completes.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    private val url = "http://127.0.0.1:${server.address.port}"

    init {
        // trimIndent plus a final newline leaves one complete JSON object per line, with two per
        // stream.
        bodies["/accounts/alice/entries/stream"] =
            """
            {"hash":"E1","publicKey":"alice","height":1,"balance":100}
            {"hash":"E2","publicKey":"alice","height":2,"balance":75}
            """.trimIndent() + "\n"
        bodies["/accounts/alice/transactions/stream"] =
            """
            {"hash":"T1","publicKey":"alice","height":1}
            {"hash":"T2","publicKey":"alice","height":2}
            """.trimIndent() + "\n"
    }

    @AfterTest
    fun stop() = server.stop(0)

    @Test
    fun `streams an account's entries with the caller's headers`() {
        val client = AttoNodeClientAsync.builder(url).header("X-Api-Key", "demo").build()
        val entries = CopyOnWriteArrayList<AttoAccountEntry>()

        // get() blocks until the node closes the stream, so both entries are in the list before
        // the asserts run.
        client.accountEntryStream("alice") { entries.add(it) }.get()

        assertEquals(
            listOf(AttoAccountEntry("E1", "alice", 1, 100), AttoAccountEntry("E2", "alice", 2, 75)),
            entries,
        )
        assertEquals(listOf("demo"), requests.single()["X-Api-Key"])
        // The test never set Accept, so the client supplies it for this stream.
        assertEquals(listOf("application/x-ndjson"), requests.single()["Accept"])
    }

    @Test
    fun `streams an account's transactions on an executor service`() {
        val executor = Executors.newSingleThreadExecutor()
        val client = AttoNodeClientAsync.builder(url).build(executor)
        val transactions = CopyOnWriteArrayList<AttoTransaction>()

        client.transactionStream("alice") { transactions.add(it) }.get()
        // The test owns this executor, so it shuts it down once the stream is done.
        executor.shutdown()

        assertEquals(listOf(AttoTransaction("T1", "alice", 1), AttoTransaction("T2", "alice", 2)), transactions)
    }

    @Test
    fun `headers added after build reach the next stream and a repeated name sends the later value`() {
        val builder = AttoNodeClientAsync.builder(url).header("X-Api-Key", "first")
        val client = builder.build()
        // Changes the builder after build. The asserts expect this stream to send only the later
        // X-Api-Key value and also the new X-Trace header.
        builder.header("X-Api-Key", "second").header("X-Trace", "on")

        client.transactionStream("alice") { }.get()

        assertEquals(listOf("second"), requests.single()["X-Api-Key"])
        assertEquals(listOf("on"), requests.single()["X-Trace"])
    }

    @Test
    fun `a line that is not JSON fails the stream and leaves the client usable`() {
        bodies["/accounts/mallory/entries/stream"] = "not json\n"
        val client = AttoNodeClientAsync.builder(url).build()

        // The stream's failure reaches the caller wrapped in an ExecutionException thrown by
        // get().
        assertFailsWith<ExecutionException> { client.accountEntryStream("mallory") { }.get() }
        // The same client then completes a stream normally.
        client.accountEntryStream("alice") { }.get()
    }
}
