package kv;

public interface KvStore {
    boolean putString2(String key, String value);

    String getString(String key, String defValue);
}
