package mobi.belmevex.easykorean.util.app

/** App-wide helpers for Kotlin callers; the features add their members here. */
object GlobalHelperKT
