package app.session

/** Summary of the last exam session, saved as JSON under "last_session" and shown on Home. */
data class SessionData(
    @JvmField val score: Int = 100,
    @JvmField val violationCount: Int = 0,
    @JvmField val warningCount: Int = 0,
    @JvmField val blockCount: Int = 0,
    @JvmField val autoStopCount: Int = 0,
    @JvmField val durationMinutes: Int = 0,
    @JvmField val violationDetails: List<String> = emptyList()
)
