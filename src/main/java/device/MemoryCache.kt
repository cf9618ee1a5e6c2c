/*
 * Process-wide mutable slot; null means the figure has not been looked up yet.
 */
package device

/** Total device RAM in GB, looked up once by AiModeResolver and kept for the process. */
object MemoryCache {
    var cachedMemoryGb: Double? = null
}
