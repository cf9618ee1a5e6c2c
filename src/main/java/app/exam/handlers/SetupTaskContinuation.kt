package app.exam.handlers

import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.mirerex.exambrowser.core.utils.CryptoUtils
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ConfigApiResponse
import com.mirerex.exambrowser.ui.home.HomeActivity
import com.mirerex.exambrowser.ui.splash.SplashActivity
import app.home.HomeViewModel
import app.session.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Body of several small coroutine tasks, chosen by [kind]:
 * 0 checks whether the exam URL answers,
 * 2 restarts the splash screen in offline mode, 3 restores the last saved session,
 * 4 decrypts and validates a config payload.
 */
internal class SetupTaskContinuation(
    /**
     * Which task to run (see the class comment).
     */
    private val kind: Int,
    /** Object the task works on. */
    private val payload: Any?
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine-block shape (HomeResultCallback: `(viewModel, null, 3)`); the completion is unused. */
    constructor(payload: Any?, completion: Continuation<*>?, kind: Int) : this(kind, payload)

    override suspend fun invoke(scope: CoroutineScope) {
        invoke()
    }

    /**
     * Runs the task and returns its result.
     */
    operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                /**
                 * Checks whether the exam URL answers with a 2xx or 3xx status.
                 * @return Boolean true when it does, false otherwise or on any error.
                 */
                val config = payload as AppConfig
                // Any failure, including a malformed URL or a timeout, counts as unreachable
                // instead of propagating.
                try {
                    val connection = URL(config.examUrl).openConnection() as HttpURLConnection
                    // Each timeout is 2000 ms, so a silent host is given up on after about 2 s to
                    // connect plus 2 s to read.
                    connection.connectTimeout = 2000
                    connection.readTimeout = 2000
                    connection.requestMethod = "GET"
                    connection.connect()
                    // The connection is closed once the status is read, so no check leaves a socket open.
                    val code = try { connection.responseCode } finally { connection.disconnect() }
                    // Redirect statuses (3xx) count as reachable along with 2xx.
                    code in 200..399
                } catch (e: Exception) {
                    false
                }
            }

            2 -> {
                Toast.makeText(
                    payload as HomeActivity,
                    "BERHASIL! Config Offline Diterapkan.",
                    Toast.LENGTH_LONG
                ).show()
                val intent = Intent(payload, SplashActivity::class.java)
                // CLEAR_TASK with NEW_TASK drops the current task, so the home screen is not left
                // behind the restarted splash screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("keep_offline", true)
                payload.startActivity(intent)
                payload.finish()
                Unit
            }

            3 -> {
                val vm = payload as HomeViewModel
                val repository = vm.sessionRepository
                var session: SessionData? = null
                // A missing key and JSON that fails to parse both leave the session null. That
                // null is still published and replaces any earlier value.
                val json = repository.configPreferences.prefs.getString("last_session", null)
                if (json != null) {
                    try {
                        session = repository.gson.fromJson(json, SessionData::class.java)
                    } catch (e: Exception) {
                        // an unreadable saved session is treated as none
                    }
                }
                vm.sessionState.value = session
                Unit
            }

            4 -> {
                try {
                    val decryptedStr = CryptoUtils.decryptAndInflate(payload as String)
                    val response = Gson().fromJson(decryptedStr, ConfigApiResponse::class.java)
                    val config = response.data
                        ?: throw Exception("Struktur JSON kosong.")

                    // Validasi Expired QR Code (mendukung format ISO UTC)
                    val updatedAt = config.updatedAt
                    if (!updatedAt.isBlank()) {
                        try {
                            // Two colons select the seconds pattern (…T10:30:00). Otherwise the
                            // minutes pattern is used (…T10:30).
                            val colonCount = updatedAt.count { it == ':' }
                            val formatStr =
                                if (colonCount == 2) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd'T'HH:mm"
                            val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
                            // The timestamp is read as UTC whatever the device zone is.
                            sdf.timeZone = TimeZone.getTimeZone("UTC")
                            val parsedDate = sdf.parse(updatedAt)
                            val now = Date()
                            if (parsedDate != null && parsedDate.before(now)) {
                                throw Exception(
                                    "QR Code sudah kadaluarsa sejak " +
                                        updatedAt.replace(
                                            "T",
                                            " "
                                        ) + " UTC."
                                )
                            }
                        } catch (e: Exception) {
                            val msg = e.message
                            // Parse errors are swallowed, so an unreadable timestamp is accepted.
                            // Only the expiry exception is rethrown, matched case-sensitively by a
                            // word in its message.
                            if (msg != null && msg.contains(
                                    "kadaluarsa",
                                    false
                                )
                            ) {
                                throw e
                            }
                        }
                    }
                    Result.success(config)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only the message is kept; the original exception type and cause are not
                    // passed on.
                    Result.failure(Exception(e.message))
                }
            }

            // No other kind has a task.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
