/*
 * Empty interface with no methods.
 */
package mtg;

public interface SdkHolder {
}
