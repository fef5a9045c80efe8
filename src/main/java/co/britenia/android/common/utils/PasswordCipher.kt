/*
 * Encrypts a password string into Base64 text and decrypts it back, using AES in CBC mode with
 * PKCS5 padding. Each call derives the key again through PBKDF2 from the constants in the
 * companion. Because the inputs never change, the key is the same on every call and on every
 * install, so text from encrypt always decrypts with this class.
 */
package co.britenia.android.common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/** Encrypts and decrypts passwords with AES, using a key derived via PBKDF2.  */
class PasswordCipher {

    /** Derives the 256-bit key from the fixed password and salt  */
    private fun deriveKey(): SecretKey {
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // KEY_SIZE is in bits, so this yields a 32-byte AES key after 1000 HMAC-SHA1 iterations,
        // repeated on every encrypt and decrypt.
        val keySpec = PBEKeySpec("PASSWORD_PLACEHOLDER".toCharArray(), iv, ITERATIONS, KEY_SIZE)

        return factory.generateSecret(keySpec)
    }

    /** Encrypts the password  */
    fun encrypt(pwd: String): String {
        val key = deriveKey()
        val secretSpec = SecretKeySpec(key.encoded, "AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretSpec, IvParameterSpec(iv))

        // Kotlin's toByteArray and String(ByteArray) both default to UTF-8, so non-ASCII passwords
        // round-trip.
        val pwdBytes = pwd.toByteArray()
        val encrypted = cipher.doFinal(pwdBytes)

        // Base64.DEFAULT adds line breaks to the output; decrypt reads them back with the same
        // flag.
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    /** Decrypts the password  */
    fun decrypt(encodedStr: String): String {
        val key = deriveKey()
        val secretSpec = SecretKeySpec(key.encoded, "AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretSpec, IvParameterSpec(iv))

        val pwdBytes = Base64.decode(encodedStr, Base64.DEFAULT)
        // A wrong key or altered text makes doFinal throw, usually a BadPaddingException, instead
        // of returning bytes.
        val decrypted = cipher.doFinal(pwdBytes)

        return String(decrypted)
    }

    companion object {
        // used both as the PBKDF2 salt and as the AES IV
        private val iv = "SALT_PLACEHOLDER".toByteArray()
        private const val ITERATIONS = 1000
        private const val KEY_SIZE = 256
    }

}
