/*
 * Robolectric tests for ConfigRepository's fetch rules and ConfigRetryFlow's timing, run against a
 * scripted ConfigApiService and real ConfigPreferences on the test application. The fake Server
 * plays one reply per getConfig call and counts the calls. Each test builds a repository from a
 * server and fresh prefs, then checks one of three things: the Result of fetchConfig, the cached
 * config left behind, or the virtual time of each retry emission.
 */
package app.config2

import org.robolectric.RuntimeEnvironment
import app.settings.ConfigPreferences
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ConfigApiResponse
import com.mirerex.exambrowser.data.remote.ConfigApiService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.SchoolLookupResult
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {

    /** Answers each getConfig call with the next of the given replies. */
    private class Server(vararg replies: () -> Response<ConfigApiResponse>) : ConfigApiService {
        /**
         * Replies are used up in order while more than one is left, and the last is replayed for
         * every later call: Server(a, b) answers a, b, b, b and so on.
         */
        val queue = ArrayDeque(replies.toList())
        var calls = 0
        override suspend fun checkSchoolCode(code: String): Response<SchoolLookupResult> = throw IOException("unused")
        override suspend fun getConfig(schoolId: String): Response<ConfigApiResponse> {
            // The call is counted before the reply runs, so a reply that throws still counts.
            calls++
            return (if (queue.size > 1) queue.removeFirst() else queue.first())()
        }
    }

    private lateinit var prefs: ConfigPreferences

    /**
     * ok and status return reply lambdas rather than responses, so each call builds a fresh
     * Response; status gives an error response with the code and a "{}" body.
     */
    private fun ok(name: String) = { Response.success(ConfigApiResponse(true, null, AppConfig(appName = name))) }
    private fun status(code: Int) = { Response.error<ConfigApiResponse>(code, "{}".toResponseBody()) }
    /**
     * The throw gives the lambda a Nothing result, so it fits wherever a reply is expected and
     * acts as a refused connection.
     */
    private val down = { throw IOException("refused") }

    @Before
    fun setUp() {
        prefs = ConfigPreferences(RuntimeEnvironment.getApplication())
    }

    @Test
    fun successIsCachedAndErrorsFallBackToIt() = runTest {
        val repo = ConfigRepository(Server(ok("SMA 1"), status(500), down), prefs)
        assertEquals("SMA 1", repo.fetchConfig("s1").getOrThrow().appName)
        assertEquals("SMA 1", prefs.getCachedConfig()!!.appName)
        // a server error and a refused connection both give the cached config
        assertEquals("SMA 1", repo.fetchConfig("s1").getOrThrow().appName)
        assertEquals("SMA 1", repo.fetchConfig("s1").getOrThrow().appName)
    }

    @Test
    fun errorsWithoutCacheCarryTheirMessage() = runTest {
        // The prefs start empty, so these failures have no cache to fall back on. Each must carry
        // the repository's own message for its case: 404, another status, or an IOException.
        assertNull(prefs.getCachedConfig())
        assertEquals("Sekolah tidak ditemukan atau tidak aktif",
            ConfigRepository(Server(status(404)), prefs).fetchConfig("x").exceptionOrNull()!!.message)
        assertEquals("Server error: 503",
            ConfigRepository(Server(status(503)), prefs).fetchConfig("x").exceptionOrNull()!!.message)
        assertTrue(ConfigRepository(Server(down), prefs).fetchConfig("x").exceptionOrNull()!!.message!!
            .startsWith("Gagal terhubung ke server"))
    }

    @Test
    fun offlineModeUsesOnlyTheCache() = runTest {
        val server = Server(ok("Online"))
        val repo = ConfigRepository(server, prefs)
        prefs.setOfflineMode(true)
        assertEquals("Offline config hilang", repo.fetchConfig("s1").exceptionOrNull()!!.message)
        prefs.cacheConfig(AppConfig(appName = "Cached"))
        assertEquals("Cached", repo.fetchConfig("s1").getOrThrow().appName)
        // Offline mode never reaches the server, not even for the first fetch, which had no cache.
        assertEquals(0, server.calls)
    }

    @Test
    fun secureCopyWinsOverThePlainOne() {
        // The write goes straight to the raw SharedPreferences with commit, so the value is stored
        // before the read; getCachedConfig returns this plain entry while no cacheConfig copy
        // exists.
        prefs.prefs.edit().putString("cached_config", """{"app_name":"Plain"}""").commit()
        assertEquals("Plain", prefs.getCachedConfig()!!.appName)
        prefs.cacheConfig(AppConfig(appName = "Secure"))
        prefs.prefs.edit().putString("cached_config", """{"app_name":"Plain"}""").commit()
        assertEquals("Secure", prefs.getCachedConfig()!!.appName)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun retryFlowBacksOffThenPollsEveryThirtySeconds() = runTest {
        val server = Server(status(500), status(500), status(500), ok("Back"), status(500))
        val seen = mutableListOf<Pair<Long, Boolean>>()
        // The retry flow never completes, so it runs in a child job that is cancelled after the
        // checks. Each emission records the scheduler's virtual time and whether it succeeded.
        val job = launch {
            ConfigRetryFlow(ConfigRepository(server, prefs), "s1").run(FlowCollector { seen += testScheduler.currentTime to it.isSuccess })
        }
        runCurrent()
        // Reaches 240,001 ms: one millisecond past the fifth emission, whose 500 reply still
        // succeeds through the cache, and short of the next poll at 270,000 ms.
        advanceTimeBy(30_000 + 60_000 + 120_000 + 30_000 + 1)
        job.cancel()
        // failures wait 30, 60, 120 s; after a success (cached from then on) the poll is every 30 s
        assertEquals(listOf(0L to false, 30_000L to false, 90_000L to false, 210_000L to true, 240_000L to true), seen)
    }
}
