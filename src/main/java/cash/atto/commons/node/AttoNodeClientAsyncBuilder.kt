/*
 * Collects request headers for a node URL and builds an async client on a chosen coroutine
 * dispatcher or executor.
 */
package cash.atto.commons.node

import cash.atto.commons.utils.JsExportForJs
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

@JsExportForJs
class AttoNodeClientAsyncBuilder internal constructor(private val url: String) {
    private var headers: Map<String, String> = mapOf()

    fun headers(value: Map<String, String>) = this.apply { headers = value }
    fun header(name: String, value: String) = this.apply {
        // A name that is already present is replaced, not duplicated.
        headers = headers + (name to value)
    }

    @JsExport.Ignore
    fun build(dispatcher: CoroutineDispatcher = Dispatchers.Default): AttoNodeClientAsync {
        // The lambda reads the builder's headers field each time it is called, so it does not take
        // a copy at build time.
        return AttoNodeClient.remote(url) { headers }.toAsync(dispatcher)
    }

    fun build(): AttoNodeClientAsync = build(dispatcher = Dispatchers.Default)

    /**
     * Runs the client's work on the executor's threads.
     */
    fun build(executorService: ExecutorService): AttoNodeClientAsync =
        build(executorService.asCoroutineDispatcher())
}
