/*
 * Empty marker object; Logger only checks that one has been set.
 */
package norravia;

public class DebugFlags {
    public DebugFlags() {
    }
}
