/*
 * Declares a singleton that has no members.
 */
package crypto

object CryptoUtil2 {


}
