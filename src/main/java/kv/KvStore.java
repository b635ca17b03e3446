/*
 * String store whose putString reports success and whose getString falls back to a default.
 */
package kv;

public interface KvStore {
    boolean putString(String key, String value);

    String getString(String key, String defValue);
}
