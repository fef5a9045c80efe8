/*
 * Checks that a separate PasswordCipher instance decrypts what another encrypted, non-ASCII text
 * included, and that the encrypted form differs.
 */
package co.britenia.android.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PasswordCipherTest {
    @Test fun decryptRestoresWhatEncryptHid() {
        val cipher = PasswordCipher()
        val encrypted = cipher.encrypt("s3cret pässword")

        assertNotEquals("s3cret pässword", encrypted)
        assertEquals("s3cret pässword", PasswordCipher().decrypt(encrypted))
    }
}
