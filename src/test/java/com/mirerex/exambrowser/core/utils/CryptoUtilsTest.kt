/*
 * Round-trips a large config through ConfigToken.encode and back through both CryptoUtils entry
 * points. Both return the config inside a success envelope rather than the bare text. Decoding
 * must accept the URL-safe Base64 alphabet and the padded standard one with whitespace and line
 * breaks, and must throw on a truncated token.
 */
package com.mirerex.exambrowser.core.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class CryptoUtilsTest {

    @Test
    fun readsTheAdminSidesTokensInEitherBase64Spelling() {
        // a config bigger than one inflate buffer, with non-ASCII text
        val config = "{\"app_name\":\"Ujian – Sekolah “Harapan” ✓\",\"info_text\":\"" + "x".repeat(20_000) + "\"}"
        val response = "{\"success\":true,\"data\":$config}"
        val token = ConfigToken.encode(config)
        assertEquals(response, CryptoUtils.decryptAndInflate(token))
        assertEquals(response, CryptoUtils.instance.decrypt(token))
        // the standard alphabet with padding, broken into lines as a file may hold it
        val standard = token.replace('-', '+').replace('_', '/').let { it + "=".repeat((4 - it.length % 4) % 4) }
        // Padding example: a length of 10 gets (4 - 2) % 4 = 2 signs and 12 gets 0. Lines of 76
        // characters with CRLF, plus a leading space and a trailing newline, must all be ignored.
        assertEquals(response, CryptoUtils.decryptAndInflate(" " + standard.chunked(76).joinToString("\r\n") + "\n"))
        // a token cut short is refused, not read in part
        assertThrows(GeneralSecurityException::class.java) { CryptoUtils.decryptAndInflate(token.dropLast(8)) }
    }
}
