/*
 * A Number fixed at zero: each accessor returns 0, toString gives "0", and equals is true for any
 * instance of this exact class.
 */
package zero;

public class ZeroNumberA extends Number implements Comparable {
    @Override
    public int compareTo(Object o) {
        ZeroNumberA that = (ZeroNumberA) o;
        // Always 0; the cast still rejects another type with ClassCastException, while null passes
        // it.
        return 0 < 0 ? -1 : (0 == 0 ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ZeroNumberA.class != o.getClass()) return false;
        ZeroNumberA that = (ZeroNumberA) o;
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
        // 0 ^ (0 >>> 32) is 0, so every instance hashes to 31, which is consistent with equals.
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

    @Override
    public String toString() {
        return "0";
    }
}
