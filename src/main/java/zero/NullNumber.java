/*
 * A Number that yields no value: the numeric accessors and hashCode throw NullPointerException,
 * toString gives "null", and equals is true for any other instance of this exact class.
 */
package zero;

public class NullNumber extends Number implements Comparable {
    @Override
    public int compareTo(Object o) {
        // The cast runs first, so an argument of another type fails with ClassCastException, while
        // null or a NullNumber reaches the NullPointerException.
        NullNumber that = (NullNumber) o;
        throw new NullPointerException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || NullNumber.class != o.getClass()) return false;
        NullNumber that = (NullNumber) o;
        return true;
    }

    @Override
    public double doubleValue() {
        throw new NullPointerException();
    }

    @Override
    public float floatValue() {
        throw new NullPointerException();
    }

    @Override
    public int hashCode() {
        throw new NullPointerException();
    }

    @Override
    public int intValue() {
        throw new NullPointerException();
    }

    @Override
    public long longValue() {
        throw new NullPointerException();
    }

    @Override
    public String toString() {
        return "null";
    }
}
