/*
 * Tracks platform adapters in three name-keyed maps and reports their readiness to registered
 * MediationListener objects. Both notify methods copy the key set of readyAdapters while holding
 * the pendingAdapters lock, then call each listener with that copy. notifyKeyChanged may be called
 * any number of times. finishAndNotify compares the ready keys with the fixed default platform
 * list, sends the result once and then drops every listener.
 */
package adservice;

import loader.PlatformAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MediationManager {
    public ArrayList<MediationListener> listeners;
    public HashMap<String, PlatformAdapter> adaptersByName = new HashMap<>();
    public HashMap<String, PlatformAdapter> pendingAdapters = new HashMap<>();
    public HashMap<String, PlatformAdapter> readyAdapters = new HashMap<>();

    public MediationManager() {
        this.listeners = new ArrayList<>();
    }

    /**
     * Each listener gets the same copy of the ready keys, so later changes to readyAdapters do not
     * alter lists that listeners already hold.
     */
    public final void notifyKeyChanged(String key) {
        if (this.listeners != null) {
            ArrayList<String> platKeys = new ArrayList<>();

            // The pendingAdapters lock guards the readyAdapters read, so threads that change the
            // maps must lock pendingAdapters too.
            synchronized (this.pendingAdapters) {
                platKeys.addAll(this.readyAdapters.keySet());
            }

            Iterator<MediationListener> i = this.listeners.iterator();

            while(i.hasNext()) {
                i.next().onKeyChanged(key, platKeys);
            }

        }
    }

    public final void finishAndNotify() {
        if (this.listeners != null) {
            ArrayList<String> readyKeys = new ArrayList<>();
            // getDefaultPlatforms builds a new list on each call, so removing keys here never
            // changes the defaults seen by later calls.
            ArrayList<String> remainingKeys = this.getDefaultPlatforms();

            synchronized (this.pendingAdapters) {
                readyKeys.addAll(this.readyAdapters.keySet());
                // Example: if readyAdapters holds admob and mtg, the remaining keys are pangle,
                // applovin, vungle, facebook and unity. Ready keys not in the defaults are kept in
                // readyKeys.
                remainingKeys.removeAll(readyKeys);
            }


            Iterator<MediationListener> i = this.listeners.iterator();

            while(i.hasNext()) {
                // The extra keys argument is always a new empty list.
                i.next().onPlatformsChanged(readyKeys, remainingKeys, new ArrayList<>());
            }

            // Clearing makes this a one-shot report: a second call reaches no listener unless new
            // ones were added.
            this.listeners.clear();
        }
    }

    public final ArrayList<String> getDefaultPlatforms() {
        ArrayList<String> platforms = new ArrayList<>();
        platforms.add("admob");
        platforms.add("pangle");
        platforms.add("applovin");
        platforms.add("vungle");
        platforms.add("facebook");
        platforms.add("mtg");
        platforms.add("unity");
        return platforms;
    }
}
