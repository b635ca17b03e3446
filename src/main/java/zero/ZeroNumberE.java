/*
 * A Number fixed at zero that also overrides shortValue: each accessor returns 0, toString gives
 * "0", and equals is true for any instance of this exact class.
 */
package zero;

public class ZeroNumberE extends Number implements Comparable {
    @Override
    public int compareTo(Object o) {
        ZeroNumberE that = (ZeroNumberE) o;
        // Computes 0 - 0, so the result is always 0; an argument of another type fails at the
        // cast.
        return (int) (0 - (int) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ZeroNumberE.class != o.getClass()) return false;
        ZeroNumberE that = (ZeroNumberE) o;
        return true;
    }

    @Override
    public double doubleValue() {
        return 0;
    }

    @Override
    public float floatValue() {
        return 0;
    }

    @Override
    public int hashCode() {
        // The XOR is 0, so each instance hashes to 31, consistent with equals.
        int result = (int) (0 ^ (0 >>> 32));
        return 31 + result;
    }

    @Override
    public int intValue() {
        return (int) 0;
    }

    @Override
    public long longValue() {
        return 0;
    }

    /**
     * Returns 0, the same result Number's default would give by casting intValue().
     */
    @Override
    public short shortValue() {
        return (short) (int) 0;
    }

    @Override
    public String toString() {
        return "0";
    }
}
