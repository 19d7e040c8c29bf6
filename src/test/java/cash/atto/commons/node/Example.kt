package cash.atto.commons.node

/**
 * Prints one account's entries, then its transactions, from the node at the given URL.
 * Arguments: URL publicKey.
 */
fun main(args: Array<String>) {
    val (url, publicKey) = args
    val client = AttoNodeClientAsync.builder(url).header("X-Api-Key", "demo").build()
    // join blocks until the entry stream ends, so transactions print afterwards.
    client.accountEntryStream(publicKey) { println("entry: $it") }.join()
    client.transactionStream(publicKey) { println("transaction: $it") }.join()
}
