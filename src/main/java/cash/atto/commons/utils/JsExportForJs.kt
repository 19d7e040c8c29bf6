package cash.atto.commons.utils

/**
 * Marks a class that is exported to JavaScript callers; no JavaScript target is built here.
 */
annotation class JsExportForJs
