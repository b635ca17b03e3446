/*
 * Stores strings and longs in Android SharedPreferences under the caller's key with "m_"
 * prepended, so getString("x", d) reads what putString("x", v) wrote under "m_x". Writes go
 * through apply(), which saves in the background, and return true without waiting for the save.
 */
package kvstore;

import android.content.SharedPreferences;

import kv.KvStore;

public class SharedPrefsStore implements KvStore {
    public SharedPreferences prefs;
    public String prefix;

    public SharedPrefsStore(String prefix, SharedPreferences prefs) {
        this.prefs = prefs;
        this.prefix = prefix;
    }

    public boolean putLong(String key, long value) {
        prefs.edit().putLong("m_" + key, value).apply();
        return true;
    }

    public boolean putString(String key, String value) {
        prefs.edit().putString("m_" + key, value).apply();
        return true;
    }

    public String getString(String key, String defValue) {
        return prefs.getString("m_" + key, defValue);
    }
}
