/*
 * Checks that KvManager hands out cached KvStore objects backed by SharedPreferences. The default
 * store writes to the file "default", and a named store writes to "mkv_" plus its name. Every key
 * is stored with an "m_" prefix.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import kv.KvManager;
import kv.KvStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends SdkTestCase {

    @Before
    public void setUp() {
        sdk.init();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void storesAreSharedPreferencesWithPrefixedKeys() {
        // Repeated getDefault calls return the same instance, and "level" is written as "m_level".
        KvStore store = KvManager.INSTANCE.getDefault();
        store.putString("level", "7");
        assertSame(store, KvManager.INSTANCE.getDefault());
        assertEquals("7", store.getString("level", ""));
        assertEquals("7", prefs("default").getString("m_level", null));

        KvStore user = KvManager.INSTANCE.getNamed("user");
        user.putString("level", "9");
        assertSame(user, KvManager.INSTANCE.getNamed("user"));
        assertEquals("9", prefs("mkv_user").getString("m_level", null));
        // Writing "level" to the "user" store leaves the default store at "7", and no unprefixed
        // key exists in that file.
        assertEquals("7", store.getString("level", ""));
        assertNull(prefs("mkv_user").getString("level", null));
    }
}
