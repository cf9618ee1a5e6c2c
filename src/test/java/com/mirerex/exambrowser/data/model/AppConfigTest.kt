/*
 * Parses config JSON with Gson inside the same success envelope the server sends. It then checks
 * values derived on AppConfig: severity lookup in penalty_matrix, types whose severity is fixed,
 * the exam URL fallback chain, comma-separated lists and the colour parser.
 */
package com.mirerex.exambrowser.data.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /**
     * Wraps the fields in the envelope; data!! fails the test if Gson leaves data null.
     */
    private fun config(json: String): AppConfig =
        Gson().fromJson("""{"success":true,"data":$json}""", ConfigApiResponse::class.java).data!!

    @Test
    fun penaltyMatrixOverridesSeverityCaseInsensitively() {
        // Values match case-insensitively, so Fatal and none both resolve.
        val cfg = config("""{"penalty_matrix":{"focus_lost":"Fatal","back_button_pressed":"none","exit_attempt":"bogus"}}""")
        assertEquals(ViolationType.Severity.FATAL, ViolationType.FocusLost.resolveSeverity(cfg))
        assertEquals(ViolationType.Severity.NONE, ViolationType.BackButtonPressed.resolveSeverity(cfg))
        // an unknown value keeps the type's default
        assertEquals(ViolationType.Severity.BLOCK, ViolationType.ExitAttempt.resolveSeverity(cfg))
        // no entry: the default
        assertEquals(ViolationType.Severity.WARN, ViolationType.GazeDiverted.resolveSeverity(cfg))
    }

    @Test
    fun fixedSeverityIgnoresTheMatrix() {
        // Root and split-screen stay FATAL even when the matrix asks for none or warn.
        val cfg = config("""{"penalty_matrix":{"root":"none","split_screen":"warn"}}""")
        assertEquals(ViolationType.Severity.FATAL, ViolationType.RootDetected.resolveSeverity(cfg))
        assertEquals(ViolationType.Severity.FATAL, ViolationType.SplitScreenDetected.resolveSeverity(cfg))
    }

    @Test
    fun effectiveExamUrlFallsBack() {
        // An exam_url of only spaces counts as absent, so web_url is used with its spaces trimmed.
        val cfg = config("""{"exam_url":"  ","web_url":" http://web.local/ "}""")
        assertEquals("http://web.local/", cfg.effectiveExamUrl)
        // A URL resolved at run time takes precedence over both configured ones.
        cfg.resolvedExamUrl = "http://resolved.local/"
        assertEquals("http://resolved.local/", cfg.effectiveExamUrl)
        assertEquals("http://exam.local/", config("""{"exam_url":"http://exam.local/","web_url":"http://web.local/"}""").effectiveExamUrl)
    }

    @Test
    fun commaListsAndColour() {
        // Entries are trimmed and blanks dropped: four pieces give two. An empty string gives an
        // empty list. A five-digit colour does not parse, so the fallback 7 comes back.
        val cfg = config("""{"blacklisted_packages":"a.b, ,c.d ,","slider_url":"","app_color":"#12345","allowed_keyboard_packages":"x.y"}""")
        assertEquals(listOf("a.b", "c.d"), cfg.blacklistedPackages)
        assertEquals(emptyList<String>(), cfg.sliderUrls)
        assertEquals(listOf("x.y"), cfg.allowedKeyboardPackages)
        assertEquals(7, cfg.parsedColor(7))
        // A six-digit colour gains a fully opaque alpha, giving 0xFF112233.
        assertEquals(0xFF112233.toInt(), config("""{"app_color":"#112233"}""").parsedColor(7))
    }
}
