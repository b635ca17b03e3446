/*
 * Registers itself with KvManager on construction and carries one KvStore slot and a String-keyed
 * map of SharedPrefsStore instances.
 */
package kvstore;

import java.util.HashMap;

import app.lifecycle.AdLifecycleListener;
import kv.KvManager;
import kv.KvStore;

public class StoreModule extends AdLifecycleListener {

    public KvStore store = null;
    public HashMap<String, SharedPrefsStore> stores = new HashMap<>();

    public StoreModule() {
        KvManager.setHolder(this);
    }

}
