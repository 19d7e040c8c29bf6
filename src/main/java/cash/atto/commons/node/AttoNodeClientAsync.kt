package cash.atto.commons.node

import cash.atto.commons.AttoAccountEntry
import cash.atto.commons.AttoTransaction
import java.util.concurrent.CompletableFuture
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.future.future

/**
 * For callers without coroutines: each stream runs on the dispatcher, hands every item to onEach
 * and completes when the node closes it. One failed stream leaves the client usable.
 */
class AttoNodeClientAsync internal constructor(
    private val client: AttoNodeClient,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * SupervisorJob keeps one failed stream from cancelling the scope, so later streams still
     * start.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * The future completes when the flow ends and fails with the stream's exception. onEach runs
     * on the dispatcher, one item at a time.
     */
    fun accountEntryStream(publicKey: String, onEach: Consumer<AttoAccountEntry>): CompletableFuture<Unit> =
        scope.future { client.accountEntryStream(publicKey).collect { onEach.accept(it) } }

    fun transactionStream(publicKey: String, onEach: Consumer<AttoTransaction>): CompletableFuture<Unit> =
        scope.future { client.transactionStream(publicKey).collect { onEach.accept(it) } }

    companion object {
        @JvmStatic
        fun builder(url: String) = AttoNodeClientAsyncBuilder(url)
    }
}

fun AttoNodeClient.toAsync(dispatcher: CoroutineDispatcher): AttoNodeClientAsync = AttoNodeClientAsync(this, dispatcher)
