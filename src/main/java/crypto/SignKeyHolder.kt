/*
 * Holds the signing key chosen once from KeyPicker.signKeys on first access.
 */
package crypto

object SignKeyHolder {
    val signKey = KeyPicker.pickOne(KeyPicker.signKeys)
}
