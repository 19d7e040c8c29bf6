// Stand-in for Kotlin/JS's JsExport annotation, which JVM code cannot use: it lets the builder
// compile on the JVM and does nothing.
package cash.atto.commons.node

annotation class JsExport {
    annotation class Ignore
}
